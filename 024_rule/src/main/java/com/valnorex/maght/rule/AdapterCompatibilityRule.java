/*
 * Checks that every element of a protocol has a compatible adapter, in two forms. A finished
 * protocol gets a single yes/no answer: it is valid when none of its steps is rejected. A creation
 * context is flattened across all blocks, and each element that fails yields one
 * AdapterCompatibilityContextError. AdaptersValidator makes the compatibility decision on both
 * paths; this class only walks the elements and gathers results.
 */
package com.valnorex.maght.rule;

import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.contexterrors.AdapterCompatibilityContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.rule.util.AdaptersValidator;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class AdapterCompatibilityRule implements ProtocolRule<Protocol>, ProtocolCreationContextRule<ProtocolCreationContext> {

    private final AdaptersValidator adaptersValidator;

    /**
     * Prototype-scoped state: each getCreationElementErrors call replaces it with a new list, so a
     * list returned earlier is not changed by a later call.
     */
    private List<ContextError> errorList;

    @Override
    public boolean isElementValid(Protocol protocol) {
        // noneMatch returns true when the protocol has no steps, so an empty protocol passes.
        return protocol.getSteps().stream()
            .noneMatch(step -> adaptersValidator.isNoAdapterCompatibleForProtocol(step, protocol));
    }

    @Override
    public List<ContextError> getCreationElementErrors(ProtocolCreationContext context) {
        this.errorList = new ArrayList<>();
        context.blocks().stream()
            .map(ProtocolCreationBlock::elements)
            .flatMap(List::stream)
            .forEach(
                element -> {
                    // Each element is judged against the whole context, not just its own block,
                    // and yields at most one error.
                    if (adaptersValidator.isNoAdapterCompatibleForContext(element, context)) {
                        errorList.add(new AdapterCompatibilityContextError(element));
                    }
                }
            );
        return errorList;
    }
}
