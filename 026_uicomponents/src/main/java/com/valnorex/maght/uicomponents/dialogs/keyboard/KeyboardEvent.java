package com.valnorex.maght.uicomponents.dialogs.keyboard;

/**
 * Buttons send a PRESSED and a RELEASED event per tap; the gray area outside the keys sends only
 * RELEASED escape events.
 */
public record KeyboardEvent(EventAction action, EventCode code) {
    public enum EventAction { RELEASED, PRESSED }

    public enum EventCode {
        CODE_A, CODE_B, CODE_C, CODE_D, CODE_E, CODE_F, CODE_G, CODE_H, CODE_I, CODE_J, CODE_K, CODE_L, CODE_M,
        CODE_N, CODE_O, CODE_P, CODE_Q, CODE_R, CODE_S, CODE_T, CODE_U, CODE_V, CODE_W, CODE_X, CODE_Y, CODE_Z,
        CODE_0, CODE_1, CODE_2, CODE_3, CODE_4, CODE_5, CODE_6, CODE_7, CODE_8, CODE_9, CODE_DOT_NUMERIC,
        CODE_LEFT_PARENTHESIS, CODE_RIGHT_PARENTHESIS, CODE_SPACE, CODE_ESCAPE, CODE_LEFT_ARROW, CODE_RIGHT_ARROW,
        CODE_ACTION, CODE_BACKSPACE, CODE_SPECIAL, CODE_CAPS, CODE_ENTER, CODE_SHIFT,
        CODE_NAVIGATION_RIGHT, CODE_COMMA, CODE_DOT, CODE_NAVIGATION_LEFT
    }

    /**
     * Method can be used for filter out the NOT relevant events.
     * Consequently, only actions RELEASED will be useful to process.
     *
     * @return {@code true} if the action is RELEASED otherwise false.
     */
    public boolean isReleased() {
        return EventAction.RELEASED.equals(action());
    }
}
