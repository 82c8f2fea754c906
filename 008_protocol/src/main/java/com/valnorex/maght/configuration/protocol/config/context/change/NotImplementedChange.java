/*
 * Data-free change marker; handlers can only act on its type.
 */
package com.valnorex.maght.configuration.protocol.config.context.change;

public record NotImplementedChange() implements ProtocolChange {
}
