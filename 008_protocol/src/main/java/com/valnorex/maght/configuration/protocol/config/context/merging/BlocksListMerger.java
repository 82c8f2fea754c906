/*
 * Merges the elements of each block and rebuilds the block around its merged elements. It also
 * joins the per-block lookups into one lookup from original to merged elements. Each block is
 * paired with its ElementsMergingResult, and the collected pairs feed both the rebuilt blocks and
 * the combined lookup. Output blocks keep input order.
 */
package com.valnorex.maght.configuration.protocol.config.context.merging;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class BlocksListMerger {

	private final ElementsListMerger elementMerger;

	private final CompositeMappingMetadataFactory mappingMetadataFactory;

	public BlocksMergingResult merge(final List<ProtocolCreationBlock> blocks) {
		return blocks.stream()
				.map(block -> new BlockResultPair(block, this.elementMerger.merge(block.elements())))
				.collect(Collectors.collectingAndThen(Collectors.toList(), blockResultPairs -> {
					List<ProtocolCreationBlock> blocksAfterMerge = this.generateBlocksAfterMerge(blockResultPairs);
					ElementMappingMetadata elementsMerger = this.createCompositeMerger(blockResultPairs);
					return new BlocksMergingResult(blocksAfterMerge, elementsMerger);
				}));
	}

	private List<ProtocolCreationBlock> generateBlocksAfterMerge(final List<BlockResultPair> blockResultPairs) {
		return blockResultPairs.stream()
				.map(this::mapResultPairToMergedBlock)
				.toList();
	}

	private ProtocolCreationBlock mapResultPairToMergedBlock(final BlockResultPair pair) {
		ProtocolCreationBlock blockBeforeMerge = pair.block();
		ElementsMergingResult result = pair.result();
		// toBuilder keeps every other field of the original block and swaps in only the merged
		// elements.
		return blockBeforeMerge.toBuilder()
				.elements(result.mergedElements())
				.build();
	}

	private ElementMappingMetadata createCompositeMerger(final List<BlockResultPair> resultPair) {
		List<ElementMappingMetadata> mappers = resultPair.stream()
				.map(BlockResultPair::result)
				.map(ElementsMergingResult::elementMappingMetadata)
				.toList();
		// The lookups stay in block order, and the composite answers with the first non-null
		// match.
		return this.mappingMetadataFactory.build(mappers);
	}

	/**
	 * Keeps the original block next to its merge result so the block can be rebuilt afterwards.
	 */
	private record BlockResultPair(ProtocolCreationBlock block, ElementsMergingResult result) {
	}
}
