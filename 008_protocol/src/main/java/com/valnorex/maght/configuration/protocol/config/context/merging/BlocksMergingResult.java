/*
 * Holds the blocks rebuilt with merged elements and the lookup from original elements to merged
 * ones.
 */
package com.valnorex.maght.configuration.protocol.config.context.merging;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;

import java.util.List;

public record BlocksMergingResult(
		List<ProtocolCreationBlock> blocks,
		ElementMappingMetadata elementMappingMetadata
) {
}
