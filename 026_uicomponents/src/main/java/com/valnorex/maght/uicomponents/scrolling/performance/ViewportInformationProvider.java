/*
 * Exposes a scroll view's vertical scroll value, viewport height and content node for visibility
 * calculations.
 */
package com.valnorex.maght.uicomponents.scrolling.performance;

import javafx.beans.property.DoubleProperty;
import javafx.scene.Node;

public interface ViewportInformationProvider {

  default double getVValue() {
    return getVValueProperty().get();
  }

  DoubleProperty getVValueProperty();
  double getViewportHeight();
  Node getContentContainer();
}
