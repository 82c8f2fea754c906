/*
 * Converts a node's position in the scroll content into the range of vvalues over which it
 * overlaps the viewport. The scroll range is content height minus viewport height, node bounds are
 * mapped into content coordinates through the scene, and a y becomes a vvalue by subtracting the
 * viewport height and dividing by the scroll range.
 */
package com.valnorex.maght.uicomponents.scrolling.performance;

import static java.lang.Math.max;

import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.layout.Region;

import lombok.experimental.UtilityClass;

@UtilityClass
final class ViewportUtils {

  /**
   * Returns the inclusive vvalue span over which the node overlaps the viewport. Example: content
   * 1000, viewport 200, node at y 500 with height 100 gives 0.375 to 0.75.
   */
  public static VValueVisibilityRange calculateNeededVValueToShowNode(
      final Region targetNode,
      final ViewportInformationProvider viewportInformationProvider) {

    double scrollRange = calculateScrollRange(viewportInformationProvider);
    Bounds boundsInContent = calculateTargetNodeBoundsInContent(targetNode, viewportInformationProvider);
    double viewportHeight = viewportInformationProvider.getViewportHeight();
    double minYFromBounds = boundsInContent.getMinY();
    // Uses the node's laid-out height.
    double maxYFromBounds = boundsInContent.getMaxY();
    // Adding the viewport height cancels the subtraction in calculateVValue, so the upper end is
    // node bottom divided by scroll range, where the viewport top reaches the node bottom; it can
    // exceed 1 near the content end.
    double maxY = max(maxYFromBounds, maxYFromBounds + viewportHeight);

    double rangeMinY = calculateVValue(minYFromBounds, viewportHeight, scrollRange);
    double rangeMaxY = calculateVValue(maxY, viewportHeight, scrollRange);

    return new VValueVisibilityRange(rangeMinY, rangeMaxY);
  }

  private static double calculateScrollRange(final ViewportInformationProvider viewportInformationProvider) {

    Node contentContainer = viewportInformationProvider.getContentContainer();
    Bounds contentContainerBounds = contentContainer.getLayoutBounds();
    double contentHeight = contentContainerBounds.getHeight();
    double viewportHeight = viewportInformationProvider.getViewportHeight();
    return max(contentHeight - viewportHeight, 0);
  }

  private static Bounds calculateTargetNodeBoundsInContent(
      final Node targetNode,
      final ViewportInformationProvider viewportInformationProvider) {

    Node contentContainer = viewportInformationProvider.getContentContainer();
    return contentContainer.sceneToLocal(targetNode.localToScene(targetNode.getLayoutBounds()));
  }

  private static double calculateVValue(
      final double targetY,
      final double viewportHeight,
      final double scrollRange) {

    // A zero scroll range, when the content is no taller than the viewport, maps every y to 0 and
    // avoids dividing by zero.
    return scrollRange == 0 ? 0 : max(targetY - viewportHeight, 0) / scrollRange;
  }
}
