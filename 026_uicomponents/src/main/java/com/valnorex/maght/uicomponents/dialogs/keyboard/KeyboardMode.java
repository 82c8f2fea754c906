package com.valnorex.maght.uicomponents.dialogs.keyboard;

import java.util.function.Function;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Keyboard modes matched to {@link ButtonContent}.
 * Each mode keeps information which value from {@link ButtonContent} should be
 * used to virtual keyboard button display content.
 */
@AllArgsConstructor
public enum KeyboardMode {
    NORMAL(ButtonContent::basicContent, "keyboard-basic-mode"),
    SPECIAL(ButtonContent::specialContent, "keyboard-special-mode-one"),
    SPECIAL_2(ButtonContent::specialContent2, "keyboard-special-mode-two"),
    /**
     * CAPS_LOCK and SHIFT share both the capital labels and the style class, so buttons look
     * identical in the two modes; this enum does not tell them apart.
     */
    CAPS_LOCK(ButtonContent::capitalContent, "keyboard-capital-content-mode"),
    SHIFT(ButtonContent::capitalContent, "keyboard-capital-content-mode");

    private final Function<ButtonContent, String> contentExtractor;
    @Getter
    private final String styleClass;

    /**
     * Gets content of {@link ButtonContent} depending on current mode.
     *
     * @param content value used to display on keyboard button
     *
     * @return content of {@link ButtonContent} depending on current mode
     */
    public String get(final ButtonContent content) {
        // Returns exactly what the chosen accessor returns, including null for a label that was
        // never set.
        return contentExtractor.apply(content);
    }
}
