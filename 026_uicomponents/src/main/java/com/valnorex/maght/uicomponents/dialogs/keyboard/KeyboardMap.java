package com.valnorex.maght.uicomponents.dialogs.keyboard;

import static com.valnorex.maght.uicomponents.UiComponentsStringId.*;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent.EventCode.*;

import com.valnorex.maght.uicomponents.TextUtils;
import com.valnorex.maght.uicomponents.converters.LocalizedNumberInfo;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent.EventCode;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import javafx.beans.binding.Bindings;

import lombok.experimental.UtilityClass;

/**
 * An util class preparing objects engaged in building an on-screen keyboard.
 *
 * It contains static methods creating;
 *  - A {@link Map} of {@link KeyboardEvent.EventCode} as key and {@link ButtonContent} as value.
 *    That object stores labels (upper, lower and special) for buttons.
 *  - A {@link Map} of {@link KeyboardEvent.EventCode} as key and {@link ButtonContentProvider} as value.
 *    That object stores callbacks to dynamically created labels of keyboard buttons.
 */
@UtilityClass
final class KeyboardMap {

    /**
     * Creates the map storing information about keyboard buttons (used to store {@link KeyboardEvent.EventCode} as a key).
     * <p>
     * Each button has access to the following representations (labels):
     * basicContent, capitalContent, specialContent, specialContent2
     *
     * Optional displayed labels for regular buttons: A-Z, 0-9, `,`, `.`.
     *
     * This method is just filling the map with default values.
     * Overriding labels with the proper callback to proper button is realized in {@link KeyboardMap#loadOverriddenMap()}
     *
     * @return map storing buttons labels.
     */
    public static Map<EventCode, ButtonContent> loadBaseMap() {
        // EnumMap keeps entries in enum declaration order and rejects null keys. Codes not put
        // here, such as CODE_ESCAPE or CODE_SHIFT, map to null; their labels come from
        // loadOverriddenMap.
        final Map<EventCode, ButtonContent> result = new EnumMap<>(EventCode.class);

        // The four labels follow the order listed in the method comment. KeyboardMode picks one
        // per mode, so a null here is what that mode hands on for this button.
        result.put(CODE_A, new ButtonContent("a", "A", "+", "\u20ac"));
        result.put(CODE_B, new ButtonContent("b", "B", ";", null));
        result.put(CODE_C, new ButtonContent("c", "C", "'", null));
        result.put(CODE_D, new ButtonContent("d", "D", "\u00f7", "\u00a5"));
        result.put(CODE_E, new ButtonContent("e", "E", "#", "~"));
        result.put(CODE_F, new ButtonContent("f", "F", "=", "\u20a9"));
        result.put(CODE_G, new ButtonContent("g", "G", "/", null));
        result.put(CODE_H, new ButtonContent("h", "H", "_", null));
        result.put(CODE_I, new ButtonContent("i", "I", "*", "}"));
        result.put(CODE_J, new ButtonContent("j", "J", "[", null));
        result.put(CODE_K, new ButtonContent("k", "K", "]", null));
        result.put(CODE_L, new ButtonContent("l", "L", "?", null));
        result.put(CODE_M, new ButtonContent("m", "M", "\\", null));
        result.put(CODE_N, new ButtonContent("n", "N", ":", null));
        result.put(CODE_O, new ButtonContent("o", "O", "(", "\u00b2"));
        result.put(CODE_P, new ButtonContent("p", "P", ")", "\u00b3"));
        result.put(CODE_Q, new ButtonContent("q", "Q", "!", "\u00b0"));
        result.put(CODE_R, new ButtonContent("r", "R", "$", "|"));
        result.put(CODE_S, new ButtonContent("s", "S", "\u00d7", "\u00a3"));
        result.put(CODE_T, new ButtonContent("t", "T", "%", "<"));
        result.put(CODE_U, new ButtonContent("u", "U", "&", "{"));
        result.put(CODE_V, new ButtonContent("v", "V", "\"", null));
        result.put(CODE_W, new ButtonContent("w", "W", "@", "`"));
        result.put(CODE_X, new ButtonContent("x", "X", "\u00b5", null));
        result.put(CODE_Y, new ButtonContent("y", "Y", "^", ">"));
        result.put(CODE_Z, new ButtonContent("z", "Z", "-", null));
        // Digits use the single-label constructor, so whatever ButtonContent derives from one
        // string is what every mode shows.
        result.put(CODE_0, new ButtonContent("0"));
        result.put(CODE_1, new ButtonContent("1"));
        result.put(CODE_2, new ButtonContent("2"));
        result.put(CODE_3, new ButtonContent("3"));
        result.put(CODE_4, new ButtonContent("4"));
        result.put(CODE_5, new ButtonContent("5"));
        result.put(CODE_6, new ButtonContent("6"));
        result.put(CODE_7, new ButtonContent("7"));
        result.put(CODE_8, new ButtonContent("8"));
        result.put(CODE_9, new ButtonContent("9"));
        // Comma and dot keep the same label in the first three modes, so shift or the symbol page
        // does not move them; the last label stays null.
        result.put(CODE_COMMA, new ButtonContent(",", ",", ",", null));
        result.put(CODE_DOT, new ButtonContent(".", ".", ".", null));
        // The decimal separator is read once, when this map is built. A later change is seen only
        // after the map is loaded again.
        result.put(CODE_DOT_NUMERIC, new ButtonContent(String.valueOf(LocalizedNumberInfo.getDecimalSeparator())));

        return result;
    }

    /**
     * Creates the map storing callbacks of keyboard buttons labels.
     *
     * The key in that map is a {@link KeyboardEvent.EventCode}.
     * The value is a callback to a label used for the button with the given event code.
     *
     * Labels for that buttons cannot be just strings and they have to be
     * more complicated. It is involving calling some service methods to get proper data.
     *
     * That value is used to dynamically change the look on keyboard button.
     *
     * @return map storing callbacks for buttons labels.
     */
    public static Map<EventCode, ButtonContentProvider> loadOverriddenMap() {
        // Values are providers, so each label is built per keyboard when the provider is applied,
        // not when this map is created.
        final Map<EventCode, ButtonContentProvider> result = new EnumMap<>(EventCode.class);

        // The string provider is looked up from UiSpringContext only when a keyboard applies the
        // provider, so it must be available by then, not when the map is loaded.
        result.put(CODE_ESCAPE, keyboard -> UiSpringContext.getStringProvider().getStringBinding(KEYBOARD_ESCAPE));
        result.put(CODE_ACTION, keyboard -> UiSpringContext.getStringProvider().getStringBinding(KEYBOARD_ACTION));
        result.put(CODE_SPACE, keyboard -> UiSpringContext.getStringProvider().getStringBinding(KEYBOARD_SPACE));
        result.put(CODE_CAPS, keyboard -> UiSpringContext.getStringProvider().getStringBinding(KEYBOARD_CAPS));
        result.put(CODE_ENTER, keyboard -> UiSpringContext.getStringProvider().getStringBinding(KEYBOARD_ENTER));
        result.put(CODE_SHIFT, shiftButtonTextProvider());
        result.put(CODE_SPECIAL, specialButtonTextProvider());
        // Navigation keys show the label of the neighbouring input, or an empty string when the
        // navigator reports no neighbour in that direction.
        result.put(CODE_NAVIGATION_LEFT,
                navigationLabelProvider(inputController -> inputController.hasPrevious() ?
                                inputController.peekPrevious().getLabel() : ""));
        result.put(CODE_NAVIGATION_RIGHT,
                navigationLabelProvider(inputController -> inputController.hasNext() ?
                                inputController.peekNext().getLabel() : ""));

        return result;
    }

    /**
     * The binding depends only on the keyboard mode property. The inner string bindings are read
     * with get(), so new text from the provider shows only after the next mode change.
     */
    private static ButtonContentProvider shiftButtonTextProvider() {
        return keyboard -> Bindings.createStringBinding(() -> {
            final KeyboardMode keyboardMode = keyboard.getMode();
            final String value;

            switch (keyboardMode) {
                // Per mode: SPECIAL shows the KEYBOARD_SPECIAL text, SPECIAL_2 shows the
                // KEYBOARD_SPECIAL_2 text, and every other mode shows KEYBOARD_SHIFT.
                case SPECIAL:
                    value = UiSpringContext.getStringProvider().getStringBinding(KEYBOARD_SPECIAL).get();
                    break;
                case SPECIAL_2:
                    value = UiSpringContext.getStringProvider().getStringBinding(KEYBOARD_SPECIAL_2).get();
                    break;
                default:
                    value = UiSpringContext.getStringProvider().getStringBinding(KEYBOARD_SHIFT).get();
                    break;
            }

            return value;
        }, keyboard.getModeProperty());
    }

    /**
     * This key toggles pages: it offers the alphabet while either special mode is active and the
     * symbols otherwise. It refreshes only on mode changes, like the shift label.
     */
    private static ButtonContentProvider specialButtonTextProvider() {
        return keyboard -> Bindings.createStringBinding(() -> {
            final KeyboardMode keyboardMode = keyboard.getMode();
            final String value;

            switch (keyboardMode) {
                case SPECIAL:
                case SPECIAL_2:
                    value = UiSpringContext.getStringProvider().getStringBinding(KEYBOARD_SPECIAL_ALPHABET).get();
                    break;
                default:
                    value = UiSpringContext.getStringProvider().getStringBinding(KEYBOARD_SPECIAL_SYMBOLS).get();
                    break;
            }

            return value;
        }, keyboard.getModeProperty());
    }

    /**
     * The label is recomputed only when the input property changes. A neighbour's label changing
     * while the current input stays the same is not picked up. The result is upper-cased through
     * TextUtils.
     */
    private static ButtonContentProvider navigationLabelProvider(final Function<InputController, String> labelProvider) {
        return keyboard -> TextUtils.toUpperCase(Bindings.createStringBinding(() -> {

            final InputController inputController = keyboard.getInputController();

            return labelProvider.apply(inputController);
        }, keyboard.getInputProperty()));
    }
}
