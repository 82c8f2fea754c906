/*
 * Builds a unified copy of a protocol creation context. The blocks are merged by BlocksListMerger.
 * The plate to cool is kept only if the context still lists it; otherwise it is cleared. The new
 * context is returned with the merger's element mapping metadata.
 */
package com.valnorex.maght.configuration.protocol.config.context;

import com.valnorex.maght.configuration.protocol.config.context.merging.BlocksListMerger;
import com.valnorex.maght.configuration.protocol.util.ListUtils;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Unifies the {@link ProtocolCreationContext} by using {@link BlocksListMerger}.
 */
@Component
@RequiredArgsConstructor
class ProtocolContextUnifier {

  private final BlocksListMerger blocksListMerger;

  /**
   * Unifies the context.
   *
   * @param context non-unified protocol creation context.
   * @return unification result.
   */
  public UnificationResult unify(
      final ProtocolCreationContext context
  ) {
    var blocksMergingResult = blocksListMerger.merge(context.blocks());
    var mergedBlocks = blocksMergingResult.blocks();
    // The plate lookup reads the incoming context, not the merged blocks.
    var plateToCool = findPlateToCool(context);
    var unifiedContext = context.toBuilder()
        .blocks(mergedBlocks)
        .plateToCool(plateToCool)
        .build();

    return new UnificationResult(unifiedContext, blocksMergingResult.elementMappingMetadata());
  }

  /**
   * Returns null when the current plate to cool is not among context.plates(false), which removes
   * the stale reference.
   */
  private ProtocolCreationPlate findPlateToCool(final ProtocolCreationContext context) {
    return ListUtils.containsElement(context.plates(false), context.plateToCool())
        ? context.plateToCool()
        : null;
  }
}
