/*
 * Runs after protocol mapping and numbers each step in list order, so stepCount mirrors the step's
 * position.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.Protocol;

import java.util.concurrent.atomic.AtomicInteger;

import org.mapstruct.AfterMapping;
import org.mapstruct.MappingTarget;
import org.springframework.stereotype.Component;

@Component
class ProtocolCreationMapperPostprocessor {

    @AfterMapping
    public Protocol orderSteps(@MappingTarget final Protocol protocol) {
      // For example, steps [wash, bind, elute] get stepCount 0, 1 and 2. Numbering starts at zero.
      AtomicInteger index = new AtomicInteger();
      protocol.getSteps().forEach(step -> step.setStepCount(index.getAndIncrement()));
      return protocol;
    }
}
