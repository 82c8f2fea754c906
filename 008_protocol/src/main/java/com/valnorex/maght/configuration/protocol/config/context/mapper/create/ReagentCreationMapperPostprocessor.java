/*
 * Runs after a reagent list is mapped and gives each reagent an id equal to its position in the
 * list.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.labware.plate.Reagent;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.mapstruct.AfterMapping;
import org.mapstruct.MappingTarget;
import org.springframework.stereotype.Component;

@Component
public class ReagentCreationMapperPostprocessor {

    @AfterMapping
    public List<Reagent> assignIdsByOrder(@MappingTarget final List<Reagent> reagents) {
        AtomicInteger index = new AtomicInteger();
        // For example, three reagents get ids 0, 1 and 2, so earlier ids are replaced.
        reagents.forEach(reagent -> reagent.setId(index.getAndIncrement()));
        return reagents;
    }
}
