/*
 * Fluent wrapper around Region whose setters return this, so id, style classes, visibility and
 * grow priorities can be chained.
 */
package com.valnorex.maght.uicomponents;

import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

public class QRegion extends Region {

  public QRegion id(String id) {
    setId(id);
    return this;
  }

  public QRegion styleClasses(String... styleClasses) {
    getStyleClass().addAll(styleClasses);
    return this;
  }

  public QRegion visible(boolean visible) {
    setVisible(visible);
    return this;
  }

  public QRegion horizontalGrow(Priority priority) {
    HBox.setHgrow(this, priority);
    return this;
  }

  public QRegion verticalGrow(Priority priority) {
    VBox.setVgrow(this, priority);
    return this;
  }

  /**
   * Region's child list is protected, so this factory inside the subclass is how children get
   * added.
   */
  public static QRegion region(Node... children) {
    QRegion region = new QRegion();
    region.getChildren().addAll(children);
    return region;
  }

}
