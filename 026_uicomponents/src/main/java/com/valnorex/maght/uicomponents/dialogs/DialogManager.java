/*
 * Contract for displaying and removing dialogs, one at a time or all together.
 */
package com.valnorex.maght.uicomponents.dialogs;

public interface DialogManager {

  void show(Dialog dialog);

  void hide(Dialog dialog);

  void hideAllDialogs();
}
