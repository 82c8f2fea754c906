/*
 * Pairs an element index with a block index to point at one element.
 */
package com.valnorex.maght.configuration.protocol.config.context.change;

public record ElementLocation(int elementIndex, int blockIndex) {
}
