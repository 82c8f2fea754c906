/*
 * Estimates a plate node's height from its steps. Each step's height comes from
 * StepNodeSizeProvider, and the per-step spacing and the add-step box are added to the total. A
 * plate without steps gets the fixed minimum instead.
 */
package com.valnorex.maght.protocolsteps.performance;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
@Scope(value = "PROTOCOL_CREATION_SCOPE")
class PlateNodeHeightCalculator {

	private final StepNodeSizeProvider stepNodeSizeProvider;
	
	public double calculate(final ProtocolCreationElement element) {
		if (element.hasSteps()) {
			return calculateStepSectionHeight(element.steps());			
		} else {
			return NodeSizeConstants.PLATE_SECTION_MIN_HEIGHT;
		}
	}

	private double calculateStepSectionHeight(final List<ProtocolCreationStep> steps) {
		final var stepsSize = steps.size();
		
		// Two steps of 56 each give 112 + 2 * 17 + 88 = 234; the 144 minimum is not applied on
		// this path.
		return calculateStepsHeight(steps) +
				stepsSize * NodeSizeConstants.STEPS_NODE_SPACING +
				NodeSizeConstants.ADD_STEP_TO_PLATE_BOX_HEIGHT;
	}

	private double calculateStepsHeight(final List<ProtocolCreationStep> steps) {
		return steps.stream()
				.mapToDouble(stepNodeSizeProvider::calculate)
				.sum();
	}
}
