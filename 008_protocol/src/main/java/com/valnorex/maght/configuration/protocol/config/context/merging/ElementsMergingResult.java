package com.valnorex.maght.configuration.protocol.config.context.merging;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

import java.util.List;

/**
 * Merged elements in input order, plus a lookup from each original element to its merged result.
 */
public record ElementsMergingResult(
		List<ProtocolCreationElement> mergedElements,
		ElementMappingMetadata elementMappingMetadata
) {
}
