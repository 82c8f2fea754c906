/*
 * Builds the on-screen numeric keypad as four rows of buttons stacked vertically. Each row is a
 * horizontal box made by buttonRow, and each key is made by one of the KeyboardButton factories,
 * all sharing the single element builder given at construction. Keys are identified by their
 * EventCode, so pressing one reports that code rather than a hard-coded character. Digit keys and
 * function keys differ only in which factory creates them and in the icons, identifiers and style
 * classes added afterwards.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard;

import static com.valnorex.maght.uicomponents.Icons.KEYBOARD_ARROW_BACK;
import static com.valnorex.maght.uicomponents.Icons.KEYBOARD_ARROW_FORWARD;
import static com.valnorex.maght.uicomponents.Icons.KEYBOARD_BACKSPACE;
import static com.valnorex.maght.uicomponents.Icons.KEYBOARD_HIDE;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent.EventCode.*;

import com.valnorex.maght.uicomponents.QButton;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent.EventCode;

import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;
import javafx.scene.layout.Priority;

import lombok.AllArgsConstructor;

/**
 * Layout for numeric keyboard.
 */
@AllArgsConstructor
public class NumericKeyboardLayout {

    /**
     * Passed unchanged to every button factory call, so all keys of one layout share the same
     * builder.
     */
    private final KeyboardElementBuilder elementBuilder;

    /**
     * Produces a numeric keyboard's UI representation.
     *
     * @return a numeric keyboard's UI representation
     */
    public Node produceView() {
        // The rows read top to bottom as 7-8-9 with escape and backspace, then 4-5-6, then 1-2-3,
        // then arrows, 0, decimal key and action; ALWAYS lets the keypad widen to fill spare
        // width.
        return QVBox.vbox(firstKeyboardLine(), secondKeyboardLine(), thirdKeyboardLine(), fourthKeyboardLine())
                .horizontalGrow(Priority.ALWAYS)
                .styleClasses("numeric-keyboard-layout");
    }

    private Node firstKeyboardLine() {

        // Escape shows its icon above its label, while backspace shows only its icon.
        return buttonRow(
                functionButton(QIcon.icon(KEYBOARD_HIDE), "keyboard-button-escape", CODE_ESCAPE)
                        .identifier("escapeButton")
                        .contentDisplay(ContentDisplay.TOP),
                letterButton(CODE_7),
                letterButton(CODE_8),
                letterButton(CODE_9),
                functionButton(QIcon.icon(KEYBOARD_BACKSPACE), "keyboard-button-backspace", CODE_BACKSPACE)
                        .identifier("backspaceButton")
                        .contentDisplay(ContentDisplay.GRAPHIC_ONLY)
        );
    }

    private Node secondKeyboardLine() {

        // The middle rows hold three keys each, against five in the first and fourth rows.
        return buttonRow(
                letterButton(CODE_4),
                letterButton(CODE_5),
                letterButton(CODE_6)
        );
    }

    private Node thirdKeyboardLine() {

        return buttonRow(
                letterButton(CODE_1),
                letterButton(CODE_2),
                letterButton(CODE_3)
        );
    }

    private Node fourthKeyboardLine() {

        // The action key uses the overload without an icon.
        return buttonRow(
                functionButton(QIcon.icon(KEYBOARD_ARROW_BACK), "keyboard-button-arrow", CODE_LEFT_ARROW)
                        .identifier("leftArrowButton"),
                functionButton(QIcon.icon(KEYBOARD_ARROW_FORWARD), "keyboard-button-arrow", CODE_RIGHT_ARROW)
                        .identifier("rightArrowButton"),
                letterButton(CODE_0).styleClasses("keyboard-button-0"),
                letterButton(CODE_DOT_NUMERIC).identifier("numericKeyboardDotButton"),
                functionButton("keyboard-button-action", CODE_ACTION)
                        .identifier("actionButton")
        );
    }

    private Node buttonRow(final Node... buttons) {
        // The "row" style class is applied to every row.
        return QHBox.hbox(buttons).styleClasses("row");
    }

    private QButton letterButton(final EventCode code) {
        // Digit keys go through the letter-button factory; the factory name does not restrict it
        // to letters.
        return KeyboardButton.keyboardLetterButton(elementBuilder, code);
    }

    private QButton functionButton(final QIcon icon, final String keyboardButtonStyle, final EventCode code) {
        return KeyboardButton.keyboardFunctionButton(elementBuilder, icon, keyboardButtonStyle, code);
    }

    private QButton functionButton(final String keyboardButtonStyle, final EventCode code) {
        return KeyboardButton.keyboardFunctionButton(elementBuilder, keyboardButtonStyle, code);
    }
}
