/*
 * Two content types, each with a fixed integer index: INFO 0, STEPS 1.
 */
package com.valnorex.maght.protocolcreationframe;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ProtocolCreationContentType {
	INFO(0),
	STEPS(1);
	private final int index;
}
