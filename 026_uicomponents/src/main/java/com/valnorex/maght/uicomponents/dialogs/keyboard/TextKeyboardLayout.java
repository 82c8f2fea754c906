/*
 * Builds the on-screen text keyboard view: a main block of four button rows beside a numeric block
 * of digit rows. Every key is created through the KeyboardButton factories with the one shared
 * elementBuilder, so all keys are built against the same builder. produceView is the only public
 * method. The private methods each return one row or block, and buttonRow gives every row the same
 * style class.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard;

import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QIcon.icon;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardButton.keyboardCapsLockButton;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardButton.keyboardFunctionButton;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardButton.keyboardLeftShiftButton;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardButton.keyboardLetterButton;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardButton.keyboardRightShiftButton;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardButton.keyboardSpecialButton;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent.EventCode.*;
import static javafx.scene.control.ContentDisplay.GRAPHIC_ONLY;
import static javafx.scene.control.ContentDisplay.TOP;

import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QButton;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent.EventCode;

import javafx.scene.Node;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class TextKeyboardLayout {
    /**
     * Passed to every button factory call and also used to register the mode-change callback; it
     * is set through the Lombok-generated constructor.
     */
    private final KeyboardElementBuilder elementBuilder;

    public Node produceView() {
        // The style-class callback acts on the outer box, not the inner one. setAll replaces the
        // whole class list with the state's classes, so keeping "text-keyboard-layout" on the
        // inner box stops a mode change from wiping it.
        return hbox(hbox(mainKeyboard(), numericKeyboard())
                .styleClasses("text-keyboard-layout"))
                .extract(box -> elementBuilder.onModeChange(state -> box.getStyleClass().setAll(state.getStyleClass())));
    }

    private QVBox mainKeyboard() {
        // Rows are stacked top to bottom in argument order, so reordering the calls reorders the
        // keyboard.
        return vbox(
                firstKeyboardLine(),
                secondKeyboardLine(),
                thirdKeyboardLine(),
                fourthKeyboardLine()
        ).styleClasses("main-part");
    }

    private Node firstKeyboardLine() {
        // Escape and backspace get identifiers so they can be found by name. Backspace shows only
        // its icon, while escape puts the graphic above its text.
        return buttonRow(
                functionButton(icon(Icons.KEYBOARD_HIDE), "keyboard-button-escape", EventCode.CODE_ESCAPE)
                        .identifier("escapeButton")
                        .contentDisplay(TOP),
                letterButton(CODE_Q),
                letterButton(CODE_W),
                letterButton(CODE_E),
                letterButton(CODE_R),
                letterButton(CODE_T),
                letterButton(CODE_Y),
                letterButton(CODE_U),
                letterButton(CODE_I),
                letterButton(CODE_O),
                letterButton(CODE_P),
                functionButton(icon(Icons.KEYBOARD_BACKSPACE), "keyboard-button-backspace", EventCode.CODE_BACKSPACE)
                        .identifier("backspaceButton")
                        .contentDisplay(GRAPHIC_ONLY));
    }

    private Node secondKeyboardLine() {
        // Caps lock is built from elementBuilder alone, with no event code, unlike the letter keys
        // around it.
        return buttonRow(
                keyboardCapsLockButton(elementBuilder),
                letterButton(CODE_A),
                letterButton(CODE_S),
                letterButton(CODE_D),
                letterButton(CODE_F),
                letterButton(CODE_G),
                letterButton(CODE_H),
                letterButton(CODE_J),
                letterButton(CODE_K),
                letterButton(CODE_L),
                functionButton(icon(Icons.KEYBOARD_RETURN), "keyboard-button-return", EventCode.CODE_ENTER)
                        .identifier("enterButton")
                        .contentDisplay(TOP)
        );
    }

    private Node thirdKeyboardLine() {
        // Comma and dot are built as letter buttons with their own event codes. The dot gets the
        // identifier "textDotButton" so it can be told apart from the numeric block's
        // "numericDotButton".
        return buttonRow(
                keyboardLeftShiftButton(elementBuilder).identifier("leftShiftButton"),
                letterButton(CODE_Z),
                letterButton(CODE_X),
                letterButton(CODE_C),
                letterButton(CODE_V),
                letterButton(CODE_B),
                letterButton(CODE_N),
                letterButton(CODE_M),
                letterButton(CODE_COMMA),
                letterButton(CODE_DOT).identifier("textDotButton"),
                keyboardRightShiftButton(elementBuilder).identifier("rightShiftButton")
        );
    }

    private Node fourthKeyboardLine() {
        // Both arrows share the "keyboard-button-arrow" style and differ only in event code and
        // identifier. The action key uses the overload without an icon.
        return buttonRow(
                keyboardSpecialButton(elementBuilder),
                functionButton(icon(Icons.KEYBOARD_SPACE_BAR), "keyboard-button-space-bar", EventCode.CODE_SPACE)
                        .identifier("spaceButton")
                        .contentDisplay(TOP),
                functionButton(icon(Icons.KEYBOARD_ARROW_BACK), "keyboard-button-arrow", EventCode.CODE_LEFT_ARROW)
                        .identifier("leftArrowButton"),
                functionButton(icon(Icons.KEYBOARD_ARROW_FORWARD), "keyboard-button-arrow", EventCode.CODE_RIGHT_ARROW)
                        .identifier("rightArrowButton"),
                functionButton("keyboard-button-action", EventCode.CODE_ACTION)
                        .identifier("actionButton")
        );
    }

    private QVBox numericKeyboard() {
        // Rows run 7-8-9, 4-5-6, 1-2-3 like a keypad. The last row holds only two keys: zero, and
        // a dot with its own event code CODE_DOT_NUMERIC.
        return vbox(
                buttonRow(
                        letterButton(CODE_7),
                        letterButton(CODE_8),
                        letterButton(CODE_9)),
                buttonRow(
                        letterButton(CODE_4),
                        letterButton(CODE_5),
                        letterButton(CODE_6)),
                buttonRow(
                        letterButton(CODE_1),
                        letterButton(CODE_2),
                        letterButton(CODE_3)),
                buttonRow(
                        letterButton(CODE_0),
                        letterButton(CODE_DOT_NUMERIC).identifier("numericDotButton"))
        ).styleClasses("numeric-part");
    }

    private Node buttonRow(Node... nodes) {
        // Every row in both blocks carries the "row" style class.
        return hbox(nodes).styleClasses("row");
    }


    private QButton letterButton(EventCode eventCode) {
        // Wrapper that supplies the shared elementBuilder. It is used for digits and punctuation
        // too, not only letters.
        return keyboardLetterButton(elementBuilder, eventCode);
    }

    private QButton functionButton(QIcon icon, String keyboardButtonStyle, EventCode eventCode) {
        return keyboardFunctionButton(elementBuilder, icon, keyboardButtonStyle, eventCode);
    }

    /**
     * Variant without an icon, used only by the action key.
     */
    private QButton functionButton(String keyboardButtonStyle, EventCode eventCode) {
        return keyboardFunctionButton(elementBuilder, keyboardButtonStyle, eventCode);
    }

}
