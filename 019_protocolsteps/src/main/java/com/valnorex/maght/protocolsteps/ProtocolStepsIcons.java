/*
 * Lists icon styles for the protocol steps view; each constant carries its style name, exposed
 * through a Lombok getter.
 */
package com.valnorex.maght.protocolsteps;

import com.valnorex.maght.uicomponents.IconStyleProvider;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ProtocolStepsIcons implements IconStyleProvider {

    WELL_CONTENTS_DISPENSE_DIRECTION("icon-well-contents-dispense-direction");

    private final String style;
}
