/*
 * Reports whether the labware files a protocol refers to are present. The protocol form returns a
 * boolean from LabwareFilesPresenceValidator, and the creation-context form returns the not-found
 * errors from LabwareFilesPresenceContextValidator. This class holds no logic of its own.
 */
package com.valnorex.maght.rule;

import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.rule.util.LabwareFilesPresenceContextValidator;
import com.valnorex.maght.rule.util.LabwareFilesPresenceValidator;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class LabwareFilesPresenceRule implements ProtocolRule<Protocol>, ProtocolCreationContextRule<ProtocolCreationContext> {

    /**
     * Used only on the creation-context path; validator below serves the finished-protocol path.
     */
    private final LabwareFilesPresenceContextValidator contextValidator;
    private final LabwareFilesPresenceValidator validator;

    @Override
    public boolean isElementValid(Protocol protocol) {
        return validator.isValid(protocol);
    }

    @Override
    public List<ContextError> getCreationElementErrors(ProtocolCreationContext context) {
        return contextValidator.getLabwareFilesNotFoundErrors(context);
    }
}
