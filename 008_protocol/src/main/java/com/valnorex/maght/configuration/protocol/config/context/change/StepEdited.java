/*
 * Change event carrying the creation step that was edited.
 */
package com.valnorex.maght.configuration.protocol.config.context.change;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;

public record StepEdited(ProtocolCreationStep step) implements ProtocolChange {
}
