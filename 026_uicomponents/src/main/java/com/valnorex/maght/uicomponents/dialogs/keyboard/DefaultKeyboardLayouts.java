/*
 * Offers a text and a numeric keyboard layout, each building a new layout object and its view per
 * produceView call.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard;

import javafx.scene.Node;

import lombok.AllArgsConstructor;

/** Default {@link KeyboardLayout}s.
 */
@AllArgsConstructor
public enum DefaultKeyboardLayouts implements KeyboardLayout {
  /**
   * The lambda parameter is the element builder passed to produceView.
   */
  TEXT(keyboard -> new TextKeyboardLayout(keyboard).produceView()),
  NUMERIC(keyboard -> new NumericKeyboardLayout(keyboard).produceView());

  final KeyboardLayout layout;

  @Override
  public Node produceView(final KeyboardElementBuilder elementBuilder) {
    return layout.produceView(elementBuilder);
  }
}
