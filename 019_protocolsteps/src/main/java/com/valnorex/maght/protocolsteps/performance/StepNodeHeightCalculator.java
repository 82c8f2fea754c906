/*
 * Estimates a step node's height from its operations. A step with no operations gets the minimum
 * height, and a pause step gets a fixed height. A dispense step grows with each dispensed content.
 * Other procedure types grow with each operation, and mix operations are measured by their
 * suboperations instead.
 */
package com.valnorex.maght.protocolsteps.performance;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.utils.DispensedContentsUtils;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * The purpose of this class is to efficiently calculate step node height.
 *
 */
@Component
@Scope(value = "PROTOCOL_CREATION_SCOPE")
class StepNodeHeightCalculator {

	public double calculate(final ProtocolCreationStep step) {
		final var operations = step.operations();

		// This check runs before the procedure type is examined, so an empty pause or dispense
		// step is also 56.
		if (operations.isEmpty()) {
			return NodeSizeConstants.STEP_MIN_HEIGHT;
		}

		return switch (step.procedureType()) {
			case PAUSE -> NodeSizeConstants.PAUSE_STEP_MAX_HEIGHT;
			case DISPENSE -> calculateSizeForDispenseStep(operations);
			default -> calculateHeightForAutomatedStep(operations);
		};
	}

	private double calculateSizeForDispenseStep(final List<Operation> operations) {
		// The count comes from DispensedContentsUtils, not from the number of operations; three
		// contents give 82 + 3 * 18 = 136.
		final var contents = DispensedContentsUtils.dispenseContentsFromOperations(operations);
		final var contentsSize = contents.size();

		return NodeSizeConstants.DISPENSE_STEP_WITH_OPERATIONS_HEIGHT +
				contentsSize * NodeSizeConstants.DISPENSE_CONTENT_HEIGHT;
	}

	private double calculateHeightForAutomatedStep(final List<Operation> operations) {
		final var operationSize = operations.size();
		final var mixingOps = extractMixingOperations(operations);
		final var heightOfMixingLines = calculateHeightOfMixingLines(mixingOps);

		// Mix operations are left out of this count because their height comes from their
		// suboperation lines, but they still count toward the spacing below.
		final var nonMixingOperationsCount = operationSize - mixingOps.size();

		// For example, three operations where one is a mix with two suboperations give 114 + 2 *
		// 18 + 2 * 16 + 44 = 226.
		return NodeSizeConstants.AUTOMATED_STEP_WITH_OPERATIONS_HEIGHT +
				nonMixingOperationsCount * NodeSizeConstants.OPERATION_HEIGHT +
				Math.max(operationSize - 1, 0) * NodeSizeConstants.OPERATION_SPACING +
				heightOfMixingLines;
	}

	private List<MixOperation> extractMixingOperations(final List<Operation> operations) {
		return operations.stream()
				.filter(MixOperation.class::isInstance)
				.map(MixOperation.class::cast)
				.toList();
	}

	private double calculateHeightOfMixingLines(final List<MixOperation> mixOperations) {
		return mixOperations.stream()
				.mapToDouble(mix -> {
					final var subopsCount = mix.suboperationsListSize();

					// Two suboperations give 2 * 18 + 1 * 8 = 44; a mix with no suboperations adds
					// 0.
					return subopsCount * NodeSizeConstants.SUB_OPERATION_HEIGHT +
							Math.max(subopsCount - 1, 0) * NodeSizeConstants.SUB_OPERATION_SPACING;
				})
				.sum();
	}
}
