package com.valnorex.maght.uicomponents.dialogs.keyboard;

/**
 * Holds the representation of the button including representation of special modes.
 *
 * @param basicContent   - the content, which is displayed on the button when not in alternative mode.
 * @param capitalContent - the content displayed in {@code SHIFT} or {@code CAPS} mode.
 * @param specialContent - the content displayed in {@code SPECIAL} mode.
 */
record ButtonContent(
        String basicContent,
        String capitalContent,
        String specialContent,
        String specialContent2
) {

    /**
     * Uses one text for all four modes, so the key shows the same label whatever the keyboard mode
     * is.
     */
    public ButtonContent(final String content) {
        this(content, content, content, content);
    }

}
