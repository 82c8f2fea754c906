/*
 * Closed set of reordering changes, so callers can switch exhaustively over the eight permitted
 * records.
 */
package com.valnorex.maght.protocolsteps.change;

public sealed interface LocalChange
		permits ElementMovedDown, ElementMovedUp, ElementReorderingCanceled, ReorderedElementSelected,
		ReorderedStepSelected, StepMovedDown, StepMovedUp, StepReorderingCanceled {
}
