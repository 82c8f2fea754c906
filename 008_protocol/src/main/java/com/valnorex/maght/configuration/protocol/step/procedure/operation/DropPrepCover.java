/*
 * Drop-cover operation: it passes the prep cover and magnet head to PrepCoverOperation and only
 * adds its fixed name.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation;

import com.valnorex.maght.configuration.protocol.labware.prepcover.PrepCover;
import com.valnorex.maght.configuration.protocol.magnet.MagnetHead;

public class DropPrepCover extends PrepCoverOperation {

	public DropPrepCover(PrepCover prepCover, MagnetHead magnetHead) {
		super(prepCover, magnetHead);
	}

	/**
	 * Leaves all state to PrepCoverOperation's no-argument constructor.
	 */
	public DropPrepCover() {
		super();
	}

	@Override
	public String getSimpleName() {
		return "Drop Prep Cover";
	}
}
