/*
 * Flags steps that have no operations, in two forms. For a creation element it returns one error
 * per non-null step whose operation list is null or empty. For a single Step it returns whether
 * the step has a procedure with at least one operation.
 */
package com.valnorex.maght.rule;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.StepOperationsContextError;
import com.valnorex.maght.configuration.protocol.step.Step;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * Implementation of {@link ProtocolRule} and {@link ProtocolCreationContextRule} that checks
 * if the list of {@link ProtocolCreationStep} in {@link ProtocolCreationElement} has no steps without operation.
 */
@Component
public class StepOperationsRule
        implements ProtocolRule<Step>, ProtocolCreationContextRule<ProtocolCreationElement> {

    @Override
    public List<ContextError> getCreationElementErrors(final ProtocolCreationElement protocolElement) {
        final var steps = protocolElement.steps();
        // A null or empty step list yields no errors; this rule does not flag missing steps.
        if (CollectionUtils.isEmpty(steps)) {
            return Collections.emptyList();
        }
        return steps.stream()
                .filter(this::isStepEmpty)
                .map(step -> createContextError(protocolElement, step))
                .toList();
    }

    @Override
    public boolean isElementValid(final Step step) {
        // A null step, a null procedure, or a null or empty operation list all count as invalid.
        if (Objects.isNull(step)) {
            return false;
        }
        final var procedure = step.getProcedure();
        return Objects.nonNull(procedure) && !CollectionUtils.isEmpty(procedure.getOperations());
    }

    private boolean isStepEmpty(final ProtocolCreationStep step) {
        // Null entries in the step list are ignored rather than reported.
        return Objects.nonNull(step) && CollectionUtils.isEmpty(step.operations());
    }

    private ContextError createContextError(final ProtocolCreationElement protocolElement,
            final ProtocolCreationStep step) {
        return new StepOperationsContextError(protocolElement, step);
    }
}
