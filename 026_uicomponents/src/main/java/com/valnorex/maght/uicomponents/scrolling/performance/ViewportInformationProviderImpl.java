/*
 * Adapts a QScrollableList to ViewportInformationProvider by forwarding each query to the list.
 */
package com.valnorex.maght.uicomponents.scrolling.performance;

import com.valnorex.maght.uicomponents.QScrollableList;

import javafx.beans.property.DoubleProperty;
import javafx.scene.Node;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class ViewportInformationProviderImpl implements ViewportInformationProvider {

  final QScrollableList scrollableList;

  @Override
  public DoubleProperty getVValueProperty() {
    return scrollableList.getVValueProperty();
  }

  @Override
  public double getViewportHeight() {
    return scrollableList.getViewportHeight();
  }

  @Override
  public Node getContentContainer() {
    // The scroll pane content sets the scroll range and the coordinate space that node bounds are
    // converted into.
    return scrollableList.getScrollPaneContent();
  }
}
