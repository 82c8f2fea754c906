/*
 * Checks that steps are present. A creation element gets one StepMissingContextError when hasSteps
 * is false, and a Step is valid only when it and its procedure are non-null.
 */
package com.valnorex.maght.rule;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.StepMissingContextError;
import com.valnorex.maght.configuration.protocol.step.Step;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Component;

/**
 * Implementation of {@link ProtocolRule} and {@link ProtocolCreationContextRule} that checks
 * if protocol element has any {@link Step} or {@link ProtocolCreationStep}.
 */
@Component
public class StepsCheckRule implements ProtocolRule<Step>, ProtocolCreationContextRule<ProtocolCreationElement> {

    @Override
    public List<ContextError> getCreationElementErrors(final ProtocolCreationElement protocolElement) {
        // At most one error is returned per element, however the element lacks steps.
        return protocolElement.hasSteps() ? Collections.emptyList() : List.of(new StepMissingContextError(protocolElement));
    }

    @Override
    public boolean isElementValid(final Step step) {
        // Operations are not inspected here, so a procedure with no operations still passes.
        return Objects.nonNull(step) && Objects.nonNull(step.getProcedure());
    }

}
