/*
 * Save mode with no parameters, so its type alone selects it.
 */
package com.valnorex.maght.protocolcreationframe;

public record SaveProtocol() implements SaveProtocolMode {
}
