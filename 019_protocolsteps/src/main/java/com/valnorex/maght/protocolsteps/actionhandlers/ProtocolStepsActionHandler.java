/*
 * Combines every element, step, prep-cover and reordering callback into one handler type.
 */
package com.valnorex.maght.protocolsteps.actionhandlers;

public interface ProtocolStepsActionHandler extends ElementActionHandler, NewElementActionHandler,
		PrepCoverActionHandler, ReorderingActionHandler, StepActionHandler, StepDuplicationActionHandler {

}
