/*
 * Lists the kinds of procedure. Each kind has a readable label, and its tag and display name are
 * worked out from that label.
 */
package com.valnorex.maght.configuration.protocol.step.procedure;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum ProcedureType {
	LYSIS("Lysis"),
	BIND("Bind"),
	WASH("Wash"),
	ELUTE("Elute"),
	DRY_BEADS("Dry Beads"),
	HYDRATE_BEADS("Hydrate Beads"),
	CUSTOM("Custom"),
	DISPENSE("Dispense"),
	PAUSE("Pause"),
	PICK_PREP_COVER("Pick Prep Cover"),
	DROP_PREP_COVER("Drop Prep Cover");

	private final String type;

	/**
	 * Removes all whitespace and turns each '&' into "And". For example, "Pick Prep Cover" becomes
	 * "PickPrepCover".
	 */
	public String getTag() {
		return type.replaceAll("\\s+", "").replace("&", "And");
	}

	/**
	 * Only DISPENSE shows a different name, "Add Reagents". Every other constant shows its label
	 * unchanged.
	 */
	public String getDisplayName() {
		if (this == DISPENSE) {
			return "Add Reagents";
		}
		return type;
	}
}
