package com.valnorex.maght.rule;

/**
 * Interface that defines rules applied for each {@link Step}.
 *
 * @param <T> type of processing protocol element.
 */
public interface ProtocolRule<T> {

    /**
     * Checks if the protocol element satisfies the current rule.
     *
     * @param protocolElement protocol element to check.
     * @return {@code true} if protocol element is valid, otherwise {@code false}.
     */
    boolean isElementValid(T protocolElement);
}
