/*
 * Converts plate contents to reagents one at a time with a builder, then hands the whole reagent
 * list to the reagent postprocessor. Its result is returned, or the plain list if that result is
 * null. The postprocessor is field-injected, so it is set only once Spring has created the
 * component.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.labware.plate.Reagent;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
class PlateContentMapperImpl implements PlateContentMapper {

    @Autowired
    private ReagentCreationMapperPostprocessor reagentCreationMapperPostprocessor;

    @Override
    public Reagent mapReagent(PlateContent plateContent) {
        // A null content gives a null reagent, which mapReagents adds to its list as is.
        if ( plateContent == null ) {
            return null;
        }

        Reagent.ReagentBuilder reagent = Reagent.builder();

        reagent.color( plateContent.color() );
        reagent.name( plateContent.name() );
        reagent.volume( plateContent.volume() );

        return reagent.build();
    }

    @Override
    public List<Reagent> mapReagents(List<PlateContent> contents) {
        // mapReagents never returns null, because this branch and the fallback at the end both
        // return a list. Plates built by PlateCreationMapperImpl therefore always get a reagent
        // list.
        if ( contents == null ) {
            return new ArrayList<>();
        }

        // Input order is kept. Example: contents [A, B] give reagents [A', B'] before
        // post-processing.
        List<Reagent> list = new ArrayList<Reagent>( contents.size() );
        for ( PlateContent plateContent : contents ) {
            list.add( mapReagent( plateContent ) );
        }

        List<Reagent> postprocessedList = reagentCreationMapperPostprocessor.assignIdsByOrder(list);

        if (postprocessedList != null) {
            return postprocessedList;
        }

        return list;
    }
}
