package com.valnorex.maght.uicomponents.scrolling.performance;

/**
 * This interface allows delayed initialization of some node to improve performance.
 */
public interface DelayedInitializationNode {

  /**
   * Initializes node. Time consuming tasks like addingListeners or creating child nodes should be
   * executed here.
   */
  void initialize();

  /**
   * Provides range of vertical value property for the scroll pane, for which the node could be
   * initialized. Typically this is range where node is on the screen.
   * @param viewportInformationProvider information about viewport
   * @return valid range of vertical value of the scroll pane for the node visibility.
   */
  VValueVisibilityRange calculateVisibilityBounds(final ViewportInformationProvider viewportInformationProvider);
}
