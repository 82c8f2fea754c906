/*
 * Marker change with no data, signalling that protocol details were updated.
 */
package com.valnorex.maght.configuration.protocol.config.context.change;

public record DetailsUpdated() implements ProtocolChange {
}
