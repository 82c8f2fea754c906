/*
 * Stacks a decorative handler view, a stripe inside nested boxes, and once setSlider is called
 * adds a slider container beneath it.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.uicomponents.plateslider.QPlateSlider;

import javafx.scene.Node;

public class QPlateHandler extends QStackPane {
  private final Node plateHandlerView;

  public QPlateHandler() {
    this.plateHandlerView = plateHandlerView();
    getChildren().setAll(plateHandlerView);
    styleClasses("q-plate-handler");
  }

  private Node plateHandlerView() {
    return
        QHBox.hbox(
            QHBox.hbox(
                    QHBox.hbox().styleClasses("inner-handler-stripe")
                )
                .styleClasses("handler-view")
        )
            .pickOnBounds(false)
            .styleClasses("handler-container");
  }

  /**
   * setAll drops any earlier slider; the handler view is listed last, so the StackPane paints it
   * above the slider.
   */
  public QPlateHandler setSlider(QPlateSlider slider) {
    getChildren().setAll(
        QHBox.hbox(slider)
            .styleClasses("slider-container"),
        plateHandlerView);
    return this;
  }

  public QPlateHandler extractPlateHandler(Extractor<QPlateHandler> extractor) {
    extractor.extract(this);
    return this;
  }

  public static QPlateHandler plateHandler() {
    return new QPlateHandler();
  }
}
