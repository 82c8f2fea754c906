/*
 * Heights and spacings used to estimate plate and step node sizes without laying the nodes out.
 * Lombok's @UtilityClass makes every field static. Each composite height is the sum of the private
 * parts declared just above it.
 */
package com.valnorex.maght.protocolsteps.performance;

import lombok.experimental.UtilityClass;

@UtilityClass
public final class NodeSizeConstants {
	// PLATE_NODE
	public final double PREP_COVER_ELEMENT_HEIGHT = 56.; // 40. + 8 + 8
	// - in case there is no steps, we reserve place for plate name and steps box
	public final double PLATE_SECTION_MIN_HEIGHT = 56. + 88.;
	/**
	 * Added once per step in a plate rather than once between steps, so two steps add 34.
	 */
	public final double STEPS_NODE_SPACING = 17;
	/**
	 * Added once to every plate that has steps.
	 */
	public final double ADD_STEP_TO_PLATE_BOX_HEIGHT = 88.;

	// STEP_NODE
	public final double STEP_MIN_HEIGHT = 56.;

	// AUTOMATED_STEP_NODE
	private final double AUTOMATED_STEP_BASE_HEIGHT = 54.; // 32 + 12 + 10
	private final double AUTOMATED_STEP_OPERATIONS_LIST_BOTTOM_PADDING = 28.;
	private final double AUTOMATED_STEP_LABELS_ROW_HEIGHT = 16. + 8. + 8.;
	public final double OPERATION_HEIGHT = 18.;
	public final double OPERATION_SPACING = 16.;
	public final double SUB_OPERATION_HEIGHT = 18.;
	public final double SUB_OPERATION_SPACING = 8.;

	/**
	 * 54 + 32 + 28 = 114, the fixed part of an automated step that has operations.
	 */
	public final double AUTOMATED_STEP_WITH_OPERATIONS_HEIGHT = AUTOMATED_STEP_BASE_HEIGHT +
			AUTOMATED_STEP_LABELS_ROW_HEIGHT + AUTOMATED_STEP_OPERATIONS_LIST_BOTTOM_PADDING;

	// DISPENSE_STEP_NODE
	private final double DISPENSE_STEP_BASE_HEIGHT = 54.; // 32 + 12 + 10
	private final double DISPENSE_CONTENT_BOTTOM_PADDING = 28.;
	public final double DISPENSE_CONTENT_HEIGHT = 18.;

	/**
	 * 54 + 28 = 82, before 18 is added for each dispensed content.
	 */
	public final double DISPENSE_STEP_WITH_OPERATIONS_HEIGHT = DISPENSE_STEP_BASE_HEIGHT +
			DISPENSE_CONTENT_BOTTOM_PADDING;

	/**
	 * Fixed height used for a pause step that has at least one operation.
	 */
	public final double PAUSE_STEP_MAX_HEIGHT = 145;
}
