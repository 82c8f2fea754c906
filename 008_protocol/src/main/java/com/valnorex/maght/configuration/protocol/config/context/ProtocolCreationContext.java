/*
 * Holds the settings of a protocol being created, with its elements grouped into ordered blocks.
 * The plate and element queries flatten every block's elements on each call, and the reverse
 * lookup finds which block holds a given element.
 */
package com.valnorex.maght.configuration.protocol.config.context;

import com.valnorex.maght.configuration.protocol.util.ListUtils;

import java.util.List;
import java.util.Objects;

import lombok.Builder;

@Builder(toBuilder = true, builderClassName = "Builder")
public record ProtocolCreationContext(
    String uuid,
    String name,
    boolean isValnorexProtocol,
    String applicationType,
    List<String> sampleTypes,
    String kitName,
    Integer elutionVolume,
    Integer sampleVolume,
    String versionName,
    String description,
    List<ProtocolCreationBlock> blocks,
    ProtocolCreationPlate plateToCool,
    Integer runIterations) {

  /**
   * Passing true keeps every element whose plate is non-null, while false leaves the choice to
   * each element's hasPlate().
   */
  public List<ProtocolCreationPlate> plates(final boolean shouldIncludeEmptyPlates) {
    return elements().stream()
        .filter(element -> shouldIncludeEmptyPlates ? Objects.nonNull(element.plate()) : element.hasPlate())
        .map(ProtocolCreationElement::plate)
        .toList();
  }

  /**
   * Block order, then element order within each block, is kept. The result is an unmodifiable list
   * rebuilt on each call.
   */
  public List<ProtocolCreationElement> elements() {
    return blocks.stream().flatMap(block -> block.elements().stream()).toList();
  }

  /**
   * Returns the first matching block under ListUtils.containsElement. If no block matches, it
   * throws IllegalStateException instead of returning null.
   */
  public ProtocolCreationBlock blockByElement(final ProtocolCreationElement element) {
    return blocks.stream()
        .filter(block -> ListUtils.containsElement(block.elements(), element))
        .findFirst()
        .orElseThrow(() -> new IllegalStateException("Element does not exist in the context"));
  }
}
