/*
 * An empty record serves as the screen's view state and carries no data.
 */
package com.valnorex.maght.protocolsummary;

public record ProtocolSummaryViewState() {

}
