/*
 * Change event holding only the index stored as indexOfBlockBefore.
 */
package com.valnorex.maght.configuration.protocol.config.context.change;

public record PrepCoverDeleted(int indexOfBlockBefore) implements ProtocolChange {
}
