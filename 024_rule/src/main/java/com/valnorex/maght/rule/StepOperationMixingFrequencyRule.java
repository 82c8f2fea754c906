/*
 * Passes a step list only if the validator accepts every mix-and-release-beads frequency data item
 * from every enabled step. Each item is built with the whole step list and its own step, and
 * evaluation stops at the first rejected item.
 */
package com.valnorex.maght.rule;

import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

import com.valnorex.maght.configuration.protocol.step.Step;
import com.valnorex.maght.configuration.protocol.step.procedure.Procedure;
import com.valnorex.maght.rule.util.FrequencyOperationData;
import com.valnorex.maght.rule.util.config.FrequencyData;
import com.valnorex.maght.rule.util.config.FrequencyOperationDataProvider;
import com.valnorex.maght.rule.util.config.MixingFrequencyValidator;

import java.util.List;
import java.util.stream.Stream;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Implementation of {@link ProtocolRule} that checks the mixing frequency of mix and release beads
 * operations in the {@link Procedure} of each enabled {@link Step}.
 */
@Component
@Scope(value = SCOPE_PROTOTYPE)
@RequiredArgsConstructor
public class StepOperationMixingFrequencyRule implements ProtocolRule<List<Step>> {

    private final FrequencyOperationDataProvider operationDataProvider;
    private final MixingFrequencyValidator validator;

    @Override
    public boolean isElementValid(final List<Step> steps) {
        // An empty list, or one with no enabled steps or no matching operations, passes because
        // allMatch on an empty stream is true.
        return steps.stream()
                .filter(Step::isEnabled)
                .flatMap(step -> getFrequencyData(steps, step))
                .allMatch(validator::isOperationValid);
    }

    private Stream<FrequencyData> getFrequencyData(final List<Step> steps, final Step step) {
        // Precondition: every enabled step has a non-null procedure, since its operations are read
        // directly.
        final Procedure procedure = step.getProcedure();
        return operationDataProvider.provideForMixAndReleaseBeads(procedure.getOperations()).stream()
                .map(operationData -> getFrequencyData(steps, step, operationData));
    }

    private FrequencyData getFrequencyData(final List<Step> steps,
                                           final Step step,
                                           final FrequencyOperationData operationData) {
        // The full step list is attached to each item together with the step being checked.
        return FrequencyData.builder()
                .steps(steps)
                .step(step)
                .operationData(operationData)
                .build();
    }
}
