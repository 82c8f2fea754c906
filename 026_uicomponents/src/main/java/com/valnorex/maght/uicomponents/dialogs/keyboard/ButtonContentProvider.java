package com.valnorex.maght.uicomponents.dialogs.keyboard;

import javafx.beans.binding.StringBinding;

/**Provides a {@link StringBinding} that represents the content of a {@link KeyboardButton}.
 *
 */
@FunctionalInterface
public interface ButtonContentProvider {

  /**
   * Returns the text shown on the button for the given keyboard.
   */
  StringBinding provide(Keyboard keyboard);

}
