/*
 * Checks a protocol creation context against four injected rule sets: one for the context as a
 * whole, one for its list of blocks, one for each block and one for each element. validate returns
 * a single boolean and stops at the first failing rule, because both && and allMatch
 * short-circuit. getListOfErrors runs every rule and gathers all reported errors into one list.
 * Both methods handle a null or empty block list before any rule runs.
 */
package com.valnorex.maght.protocol.validation;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.configuration.protocol.validation.ProtocolContextValidator;
import com.valnorex.maght.core.utils.StreamUtils;
import com.valnorex.maght.rule.ProtocolCreationContextRule;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.extern.slf4j.Slf4j;

import org.springframework.util.CollectionUtils;

@Builder(access = AccessLevel.PACKAGE)
@Slf4j
public class ProtocolContextValidatorImpl implements ProtocolContextValidator {

    /**
     * All four sets must be passed to the builder. A field left unset stays null, and the first
     * call that streams it throws.
     */
    private final Set<ProtocolCreationContextRule<ProtocolCreationContext>> protocolContextRules;
    private final Set<ProtocolCreationContextRule<List<ProtocolCreationBlock>>> protocolBlocksRules;
    private final Set<ProtocolCreationContextRule<ProtocolCreationBlock>> protocolBlockRules;
    private final Set<ProtocolCreationContextRule<ProtocolCreationElement>> protocolElementRules;

    @Override
    public boolean validate(ProtocolCreationContext protocolCreationContext) {
        List<ProtocolCreationBlock> blocks = protocolCreationContext.blocks();
        // A context whose blocks are null or empty is reported invalid without running any rule,
        // not even the context-level rules.
        if (CollectionUtils.isEmpty(blocks)) {
            log.info("Cannot validate Protocol context without creation blocks");
            return false;
        }
        // Context rules run first, then block rules, then element rules. Once one group fails, &&
        // skips the remaining groups. An empty element list passes, because allMatch on an empty
        // stream returns true.
        return validateContext(protocolCreationContext)
            && validateBlocks(blocks)
            && protocolCreationContext.elements().stream()
            .allMatch(this::validateElement);
    }

    private boolean validateContext(ProtocolCreationContext context) {
        return protocolContextRules.stream()
            .allMatch(rule -> rule.isCreationElementValid(context));
    }

    /**
     * Single-block rules run only when every list-level rule has passed.
     */
    private boolean validateBlocks(List<ProtocolCreationBlock> blocks) {
        boolean blocksValidationResult = protocolBlocksRules.stream()
            .allMatch(rule -> rule.isCreationElementValid(blocks));
        return blocksValidationResult
            && blocks.stream()
            .allMatch(this::validateBlock);
    }

    private boolean validateBlock(ProtocolCreationBlock protocolCreationBlock) {
        return protocolBlockRules.stream()
            .allMatch(rule -> rule.isCreationElementValid(protocolCreationBlock));
    }

    private boolean validateElement(ProtocolCreationElement element) {
        return protocolElementRules.stream()
            .allMatch(rule -> rule.isCreationElementValid(element));
    }

    @Override
    public List<ContextError> getListOfErrors(ProtocolCreationContext protocolCreationContext) {
        List<ProtocolCreationBlock> blocks = protocolCreationContext.blocks();
        // For the same empty-block case this method returns an empty list, so an empty result does
        // not mean the context is valid: validate returns false for it.
        if (CollectionUtils.isEmpty(blocks)) {
            log.info("Cannot create list of errors from Protocol context without creation blocks");
            return Collections.emptyList();
        }
        // These streams are lazy, so no rule runs until toList pulls them. At that point every
        // rule runs, unlike in validate.
        Stream<ContextError> contextErrors = checkContext(protocolCreationContext);
        Stream<ContextError> creationBlockErrors = checkCreationBlocks(blocks);
        Stream<ContextError> creationElementErrors =
            checkCreationElements(protocolCreationContext.elements());

        // toList collects the merged errors into an unmodifiable list.
        return StreamUtils.concat(
                contextErrors,
                creationBlockErrors,
                creationElementErrors
            )
            .toList();
    }

    private Stream<ContextError> checkContext(ProtocolCreationContext protocolCreationContext) {
        // Each rule returns a collection of errors, which is flattened here. A rule that reports
        // nothing adds no entries.
        return protocolContextRules.stream()
            .map(rule -> rule.getCreationElementErrors(protocolCreationContext))
            .flatMap(Collection::stream);
    }

    private Stream<ContextError> checkCreationBlocks(List<ProtocolCreationBlock> blocks) {
        Stream<ContextError> blocksContextErrors = protocolBlocksRules.stream()
            .map(rule -> rule.getCreationElementErrors(blocks))
            .flatMap(Collection::stream);
        Stream<ContextError> blockContextErrors = blocks.stream()
            .flatMap(this::checkCreationBlock);
        // In the returned stream, errors from the block-list rules come before errors from the
        // per-block rules.
        return Stream.concat(blocksContextErrors, blockContextErrors);
    }

    private Stream<ContextError> checkCreationBlock(ProtocolCreationBlock block) {
        return protocolBlockRules.stream()
            .map(rule -> rule.getCreationElementErrors(block))
            .flatMap(Collection::stream);
    }

    private Stream<ContextError> checkCreationElements(List<ProtocolCreationElement> elements) {
        return elements.stream()
            .flatMap(this::checkCreationElement);
    }

    private Stream<ContextError> checkCreationElement(ProtocolCreationElement element) {
        return protocolElementRules.stream()
            .map(rule -> rule.getCreationElementErrors(element))
            .flatMap(Collection::stream);
    }
}
