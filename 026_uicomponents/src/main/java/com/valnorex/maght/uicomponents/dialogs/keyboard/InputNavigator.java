package com.valnorex.maght.uicomponents.dialogs.keyboard;

/**
 * Moves the index of the selected input between the associated inputs.
 */
interface InputNavigator {

  void next();

  void previous();

  boolean hasNext();

  boolean hasPrevious();

  /**
   * Returns an index without moving the selection.
   */
  int peekNext();

  int peekPrevious();

}
