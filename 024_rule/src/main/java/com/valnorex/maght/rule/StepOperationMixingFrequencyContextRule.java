/*
 * Reports a frequency compatibility error for each enabled operation, within each enabled step of
 * every creation element, that the mixing-frequency validator rejects. Blocks are flattened to
 * elements, then to enabled steps and enabled operations. Each operation may yield several
 * frequency data items from the provider. Each item is wrapped with the full block list, its
 * element, step and operation before validation.
 */
package com.valnorex.maght.rule;

import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.FrequencyCompatibilityContextError;
import com.valnorex.maght.rule.util.context.ContextFrequencyData;
import com.valnorex.maght.rule.util.context.ContextFrequencyOperationDataProvider;
import com.valnorex.maght.rule.util.context.ContextMixingFrequencyValidator;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Implementation of {@link ProtocolCreationContextRule} that checks the mixing frequency
 * of enabled operations in each enabled {@link ProtocolCreationStep}.
 */
@Component
@Scope(value = SCOPE_PROTOTYPE)
@RequiredArgsConstructor
public class StepOperationMixingFrequencyContextRule
        implements ProtocolCreationContextRule<List<ProtocolCreationBlock>> {

    /**
     * Turns one operation into zero or more frequency data items; an empty result means the
     * operation is not checked at all.
     */
    private final ContextFrequencyOperationDataProvider operationDataProvider;
    private final ContextMixingFrequencyValidator validator;

    @Override
    public List<ContextError> getCreationElementErrors(final List<ProtocolCreationBlock> blocks) {
        // Errors are collected for all items rather than stopping at the first, so one operation
        // can produce several errors if several of its data items fail.
        return blocks.stream()
                .map(ProtocolCreationBlock::elements)
                .flatMap(Collection::stream)
                .flatMap(element -> getContextFrequencyData(blocks, element))
                .map(this::getCreationElementError)
                .flatMap(Optional::stream)
                .toList();
    }

    /**
     * Disabled steps are skipped entirely, so their operations never reach the validator.
     */
    private Stream<ContextFrequencyData> getContextFrequencyData(final List<ProtocolCreationBlock> blocks,
                                                                 final ProtocolCreationElement element) {
        return element.steps().stream()
                .filter(ProtocolCreationStep::isEnabled)
                .flatMap(step -> getContextFrequencyData(blocks, element, step));
    }

    private Stream<ContextFrequencyData> getContextFrequencyData(final List<ProtocolCreationBlock> blocks,
                                                                 final ProtocolCreationElement element,
                                                                 final ProtocolCreationStep step) {
        // Disabled operations are filtered out before the provider is called.
        return step.operations().stream()
                .filter(Operation::isEnabled)
                .flatMap(operation -> operationDataProvider.provideFrequencyOperationData(operation).stream()
                        .map(operationData -> ContextFrequencyData.builder()
                                .blocks(blocks)
                                .element(element)
                                .step(step)
                                .operation(operation)
                                .operationData(operationData)
                                .build())
                );
    }

    private Optional<ContextError> getCreationElementError(final ContextFrequencyData contextFrequencyData) {
        // The error names only the element, step and operation, so several failing data items of
        // one operation yield errors with the same three references.
        return validator.isElementValid(contextFrequencyData) ? Optional.empty()
                : Optional.of(new FrequencyCompatibilityContextError(contextFrequencyData.element(),
                contextFrequencyData.step(),
                contextFrequencyData.operation()));
    }
}
