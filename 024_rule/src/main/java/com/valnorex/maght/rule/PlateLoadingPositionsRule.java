/*
 * Validates plate loading positions by delegating. Saved steps are passed to PlateLoadingValidator
 * for a boolean, and creation blocks to PlateContextLoadingValidator for a list of errors. This
 * class adds no checks of its own.
 */
package com.valnorex.maght.rule;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.configuration.protocol.loading.PlateContextLoadingValidator;
import com.valnorex.maght.configuration.protocol.step.Step;
import com.valnorex.maght.rule.util.PlateLoadingValidator;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class PlateLoadingPositionsRule implements ProtocolRule<List<Step>>, ProtocolCreationContextRule<List<ProtocolCreationBlock>> {

    /**
     * Serves only the creation path; plateLoadingValidator below serves the saved-steps path.
     */
    private final PlateContextLoadingValidator plateContextLoadingValidator;
    private final PlateLoadingValidator plateLoadingValidator;

    @Override
    public boolean isElementValid(List<Step> steps) {
        return plateLoadingValidator.isValid(steps);
    }

    @Override
    public List<ContextError> getCreationElementErrors(List<ProtocolCreationBlock> blocks) {
        return plateContextLoadingValidator.getPlateLoadingErrors(blocks);
    }
}
