/*
 * Adapts a JavaFX TextInputControl to InputManipulator by forwarding deletion, caret reads and
 * caret moves, and by inserting text at the caret.
 */
package com.valnorex.maght.uicomponents.control.input;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
class TextInputControlManipulator implements InputManipulator {
    private final javafx.scene.control.TextInputControl inputControl;

    @Override
    public void deletePreviousChar() {
        inputControl.deletePreviousChar();
    }

    @Override
    public int getCaretPosition() {
        return inputControl.getCaretPosition();
    }

    @Override
    public void moveCaret(final int position) {
        inputControl.positionCaret(position);
    }

    /**
     * Inserts at the caret, then moves the caret past what was inserted.
     */
    @Override
    public void appendText(final String text) {
        final var initialPosition = getCaretPosition();
        final var textSizeBeforeInsert = inputControl.getLength();
        inputControl.insertText(initialPosition, text);
        final var textSizeAfterInsert = inputControl.getLength();
        // The caret moves by the real change in length rather than by text.length(), so it still
        // lands after the inserted text if the control changes what it inserts. For example, caret
        // 3, length 5, insert "ab" gives length 7 and caret 5.
        moveCaret(initialPosition + textSizeAfterInsert - textSizeBeforeInsert);
    }
}
