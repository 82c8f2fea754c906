/*
 * Reports an element that lacks a plate, carrying only that element.
 */
package com.valnorex.maght.configuration.protocol.contexterrors;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

public record PlateMissingContextError(ProtocolCreationElement element) implements MissingComponentContextError {
}
