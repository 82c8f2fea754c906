/*
 * Builds the buttons of the on-screen keyboard dialog. Each button takes its label, enabled state,
 * click events and mode reactions from a KeyboardElementBuilder instead of holding its own state.
 * The package-private static factories add styling on top of one private constructor: function
 * buttons get a fixed height, toggle buttons track keyboard modes through onModeChange, and the
 * two navigation buttons are visible only while a neighbouring input exists.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard;

import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QButton;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.QVBox;

import java.util.List;
import java.util.Locale;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.beans.value.ObservableBooleanValue;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.ContentDisplay;

public final class KeyboardButton extends QButton {

    /**
     * All live behaviour is wired here. The label text follows the content binding. The button is
     * disabled when the activator reports inactive or when the content binding yields null, so a
     * code with no mapped text shows as a disabled key.
     */
    private KeyboardButton(final KeyboardEvent.EventCode code, final KeyboardElementBuilder elementBuilder) {
        StringBinding contentBinding = elementBuilder.getContent(code);
        ObservableBooleanValue isActiveBinding = elementBuilder.isActive(code);

        setFocusTraversable(false);

        textProperty().bind(contentBinding);
        disableProperty().bind(Bindings.or(Bindings.not(isActiveBinding), Bindings.isNull(contentBinding)));

        addOnPressListeners(elementBuilder, code);
    }

    /**
     * Reports both edges of a press: pressedProperty turning true sends a PRESSED event and
     * turning false sends a RELEASED event, both carrying this button's code. Handlers that should
     * act once per click must filter, for example with KeyboardEvent.isReleased.
     */
    private void addOnPressListeners(final KeyboardElementBuilder elementBuilder, final KeyboardEvent.EventCode code) {
        pressedProperty()
                .addListener((observable, oldValue, newValue) ->
                        elementBuilder.handleClick(new KeyboardEvent(Boolean.TRUE.equals(newValue)
                                ? KeyboardEvent.EventAction.PRESSED
                                : KeyboardEvent.EventAction.RELEASED, code)));
    }

    static QButton keyboardLeftNavButton(final KeyboardElementBuilder elementBuilder) {
        QButton button = new KeyboardButton(KeyboardEvent.EventCode.CODE_NAVIGATION_LEFT, elementBuilder)
                .identifier("leftNavigationButton")
                .contentDisplay(ContentDisplay.LEFT)
                .graphic(QIcon.icon(Icons.KEYBOARD_ARROW_LEFT))
                .styleClasses("keyboard-nav-button-left");

        // Visibility follows hasPreviousInput, while the constructor's disable binding still
        // applies on top, so a shown button can still be disabled.
        button.visibleProperty().bind(elementBuilder.hasPreviousInput());

        return button;
    }

    static QButton keyboardRightNavButton(final KeyboardElementBuilder elementBuilder) {
        QButton button = new KeyboardButton(KeyboardEvent.EventCode.CODE_NAVIGATION_RIGHT, elementBuilder)
                .identifier("rightNavigationButton")
                .contentDisplay(ContentDisplay.RIGHT)
                .graphic(QIcon.icon(Icons.KEYBOARD_ARROW_RIGHT))
                .styleClasses("keyboard-nav-button-right");

        // Mirrors the left button: visible only while hasNextInput is true.
        button.visibleProperty().bind(elementBuilder.hasNextInput());

        return button;
    }

    /**
     * Caps lock gets the pressed style only in CAPS_LOCK mode. The default activator disables it
     * in SPECIAL and SPECIAL_2.
     */
    static QButton keyboardCapsLockButton(final KeyboardElementBuilder elementBuilder) {
        return toggleableButton(elementBuilder, KeyboardEvent.EventCode.CODE_CAPS,
                "keyboard-button-caps-lock-pressed", List.of(KeyboardMode.CAPS_LOCK))
                .identifier("capslockButton")
                .styleClasses("keyboard-button-caps-lock")
                .graphic(boxedIcon(QIcon.icon(Icons.KEYBOARD_CAPSLOCK)))
                .contentDisplay(ContentDisplay.TOP);
    }

    static QButton keyboardLeftShiftButton(final KeyboardElementBuilder elementBuilder) {
        QButton button = toggleableButton(elementBuilder, KeyboardEvent.EventCode.CODE_SHIFT,
                "keyboard-button-left-shift-pressed", List.of(KeyboardMode.SHIFT))
                .styleClasses("keyboard-button-left-shift")
                .graphic(boxedIcon(QIcon.icon(Icons.EXPAND_LESS)))
                .contentDisplay(ContentDisplay.TOP);

        // Both shift buttons share CODE_SHIFT, so either one sends the same event. Each registers
        // its own listener to swap its icon.
        addSpecialStateListener(elementBuilder, button);

        return button;
    }

    static QButton keyboardRightShiftButton(final KeyboardElementBuilder elementBuilder) {
        QButton button = toggleableButton(elementBuilder, KeyboardEvent.EventCode.CODE_SHIFT,
                "keyboard-button-right-shift-pressed", List.of(KeyboardMode.SHIFT))
                .styleClasses("keyboard-button-right-shift")
                .graphic(boxedIcon(QIcon.icon(Icons.EXPAND_LESS)))
                .contentDisplay(ContentDisplay.TOP);

        addSpecialStateListener(elementBuilder, button);

        return button;
    }

    /**
     * In SPECIAL or SPECIAL_2 the graphic is cleared, so only the bound text shows. Any other mode
     * builds a new boxed arrow icon on each change.
     */
    private static void addSpecialStateListener(final KeyboardElementBuilder elementBuilder, final QButton button) {
        elementBuilder.onModeChange((mode) -> {
            Node graphicInput = (mode == KeyboardMode.SPECIAL || mode == KeyboardMode.SPECIAL_2)
                    ? null
                    : boxedIcon(QIcon.icon(Icons.EXPAND_LESS));
            button.graphic(graphicInput);
        });
    }

    static QButton keyboardSpecialButton(final KeyboardElementBuilder elementBuilder) {
        return keyboardFunctionButton(elementBuilder, KeyboardEvent.EventCode.CODE_SPECIAL)
                .identifier("specialButton")
                .styleClasses("keyboard-button-special");
    }

    /**
     * Adds toggleStyle when the new mode is in toggleState and removes it otherwise. Only mode
     * changes run this, so the class is not set from the mode in effect when the button is
     * created. For example, NORMAL to SHIFT adds the class once, and SHIFT to NORMAL removes it.
     */
    private static QButton toggleableButton(final KeyboardElementBuilder elementBuilder,
                                            final KeyboardEvent.EventCode code,
                                            final String toggleStyle, final List<KeyboardMode> toggleState) {
        QButton button = keyboardFunctionButton(elementBuilder, code);
        elementBuilder.onModeChange(state -> {
            ObservableList<String> buttonStyles = button.getStyleClass();
            boolean hasStateToToggle = toggleState.stream().anyMatch(keyboardMode -> state == keyboardMode);
            if (hasStateToToggle) {
                buttonStyles.add(toggleStyle);
            } else {
                buttonStyles.remove(toggleStyle);
            }
        });
        return button;
    }

    /**
     * The overloads chain downward: icon plus style class, then style class only, then the bare
     * function button. Each level sets the height to 62.0, so the repeated call leaves the same
     * value.
     */
    static QButton keyboardFunctionButton(final KeyboardElementBuilder elementBuilder,
                                          final QIcon icon, final String styleClass,
                                          final KeyboardEvent.EventCode code) {
        return keyboardFunctionButton(elementBuilder, styleClass, code).graphic(boxedIcon(icon));
    }

    static QButton keyboardFunctionButton(final KeyboardElementBuilder elementBuilder,
                                          final String styleClass,
                                          final KeyboardEvent.EventCode code) {
        return keyboardFunctionButton(elementBuilder, code).styleClasses(styleClass).height(62.0);
    }

    static QButton keyboardFunctionButton(final KeyboardElementBuilder elementBuilder,
                                          final KeyboardEvent.EventCode code) {
        return keyboardButton(code, elementBuilder).height(62.0);
    }

    private static Node boxedIcon(final QIcon icon) {
        return QVBox.vbox(icon).styleClasses("icon-box");
    }

    static QButton keyboardLetterButton(final KeyboardElementBuilder elementBuilder,
                                        final KeyboardEvent.EventCode code) {
        // Derives a style class per key from the enum name: CODE_DOT_NUMERIC becomes
        // keyboard-button-code-dot-numeric. Locale.ROOT keeps the lowercasing independent of the
        // system locale.
        String styleClass = "keyboard-button-" + code.toString().toLowerCase(Locale.ROOT).replace("_", "-");
        return keyboardButton(code, elementBuilder)
                .styleClasses("keyboard-letter-button").styleClasses(styleClass);
    }

    private static KeyboardButton keyboardButton(final KeyboardEvent.EventCode code,
                                                 final KeyboardElementBuilder elementBuilder) {
        return new KeyboardButton(code, elementBuilder);
    }
}
