/*
 * Pairs head data with a list of creation elements; Lombok generates a builder and a toBuilder
 * copy.
 */
package com.valnorex.maght.configuration.protocol.config.context;

import java.util.Collections;
import java.util.List;

import lombok.Builder;

@Builder(toBuilder = true, builderClassName = "Builder")
public record ProtocolCreationBlock(HeadData headData, List<ProtocolCreationElement> elements) {
  /**
   * Creates a block with an immutable empty element list.
   */
  public static ProtocolCreationBlock ofHeadData(final HeadData headData) {
    return new ProtocolCreationBlock(headData, Collections.emptyList());
  }
}
