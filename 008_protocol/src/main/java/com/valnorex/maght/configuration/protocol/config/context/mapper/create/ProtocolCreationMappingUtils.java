/*
 * Exposes ProtocolContextValidator to MapStruct as a method named "isProtocolValid".
 * ProtocolCreationMapper selects this method by that name for the Protocol's valid flag.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.validation.ProtocolContextValidator;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;

import org.mapstruct.Named;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor(access = AccessLevel.PUBLIC)
class ProtocolCreationMappingUtils {

    private final ProtocolContextValidator protocolContextValidator;

    /**
     * The returned boolean is exactly the validator's result, with no handling added here.
     */
    @Named("isProtocolValid")
    public boolean isProtocolValid(final ProtocolCreationContext protocolContext) {
      return protocolContextValidator.validate(protocolContext);
    }
}
