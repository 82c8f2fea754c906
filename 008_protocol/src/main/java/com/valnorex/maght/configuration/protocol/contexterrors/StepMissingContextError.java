/*
 * Reports an element that lacks a step, carrying only that element.
 */
package com.valnorex.maght.configuration.protocol.contexterrors;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

public record StepMissingContextError(ProtocolCreationElement element) implements MissingComponentContextError {
}
