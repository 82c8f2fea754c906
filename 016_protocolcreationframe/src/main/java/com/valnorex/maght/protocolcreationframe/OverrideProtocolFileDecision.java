/*
 * Enumerates three decision states: UNDECIDED, CONFIRMED and REJECTED, carrying no data.
 */
package com.valnorex.maght.protocolcreationframe;

public enum OverrideProtocolFileDecision {
	UNDECIDED, CONFIRMED, REJECTED
}
