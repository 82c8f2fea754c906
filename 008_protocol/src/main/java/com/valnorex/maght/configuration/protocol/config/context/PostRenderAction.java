package com.valnorex.maght.configuration.protocol.config.context;

import java.util.List;

/**
 * Action to be performed after view rendering.
 */
@FunctionalInterface
public interface PostRenderAction {

  /**
   * Calculates scroll position.
   *
   * @param elements list of elements.
   * @return scroll position.
   */
  double calculateScrollPosition(List<ProtocolCreationElement> elements);
}
