/*
 * Reports an element whose volume exceeds a maximum, carrying only that element.
 */
package com.valnorex.maght.configuration.protocol.contexterrors;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

public record ExceedMaximumVolumeContextError(ProtocolCreationElement element) implements ContextError {
}
