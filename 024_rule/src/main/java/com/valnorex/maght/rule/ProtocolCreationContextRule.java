package com.valnorex.maght.rule;

import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;

import java.util.List;

/**
 * Interface that defines rules applied for each {@link ProtocolCreationElement}.
 *
 * @param <T> type of processing protocol element.
 */
public interface ProtocolCreationContextRule<T> {

    /**
     * Checks if the protocol element has no errors for the current rule.
     *
     * @param protocolElement protocol element to check.
     * @return {@code true} if protocol element is valid, otherwise {@code false}.
     */
    default boolean isCreationElementValid(final T protocolElement) {
        // Builds the full error list just to test for emptiness. Valid means this rule found no
        // errors.
        return getCreationElementErrors(protocolElement).isEmpty();
    }

    /**
     * Checks if the protocol element contains errors.
     *
     * @param protocolElement protocol element to check.
     * @return {@link ContextError} of the current rule.
     */
    List<ContextError> getCreationElementErrors(T protocolElement);
}
