/*
 * Caret and text operations for editing an input: delete, move, append.
 */
package com.valnorex.maght.uicomponents.control.input;

public interface InputManipulator {

    void deletePreviousChar();

    int getCaretPosition();

    void moveCaret(int caretPosition);

    void appendText(String s);
}
