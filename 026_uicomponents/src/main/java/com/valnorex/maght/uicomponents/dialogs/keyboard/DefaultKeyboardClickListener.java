/*
 * Turns key presses and releases from the on-screen keyboard into actions on that keyboard. An
 * external handler may set on it gets the first chance at every event; if it does not consume the
 * event, a dedicated listener registered for the key's code takes over. Keys with no dedicated
 * listener write the key's current content into the input on release and end a one-shot shift. The
 * returned boolean tells whether the event was consumed.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard;

import com.valnorex.maght.uicomponents.dialogs.keyboard.listeners.ActionTimerProducer;
import com.valnorex.maght.uicomponents.dialogs.keyboard.listeners.DefaultBackspaceListener;
import com.valnorex.maght.uicomponents.dialogs.keyboard.listeners.DefaultCapsLockListener;
import com.valnorex.maght.uicomponents.dialogs.keyboard.listeners.DefaultEnterListener;
import com.valnorex.maght.uicomponents.dialogs.keyboard.listeners.DefaultEscapeListener;
import com.valnorex.maght.uicomponents.dialogs.keyboard.listeners.DefaultLeftArrowListener;
import com.valnorex.maght.uicomponents.dialogs.keyboard.listeners.DefaultLeftNavigationListener;
import com.valnorex.maght.uicomponents.dialogs.keyboard.listeners.DefaultPrimaryActionListener;
import com.valnorex.maght.uicomponents.dialogs.keyboard.listeners.DefaultRightArrowListener;
import com.valnorex.maght.uicomponents.dialogs.keyboard.listeners.DefaultRightNavigationListener;
import com.valnorex.maght.uicomponents.dialogs.keyboard.listeners.DefaultShiftListener;
import com.valnorex.maght.uicomponents.dialogs.keyboard.listeners.DefaultSpaceListener;
import com.valnorex.maght.uicomponents.dialogs.keyboard.listeners.DefaultSpecialListener;
import com.valnorex.maght.uicomponents.dialogs.keyboard.listeners.KeyboardActionTimer;
import com.valnorex.maght.uicomponents.dialogs.keyboard.listeners.OnKeyboardClickListener;

import java.time.Clock;
import java.util.EnumMap;
import java.util.Map;

import lombok.NonNull;
import lombok.Setter;

/**The default {@link OnKeyboardClickListener} implementation for {@link Keyboard}s.
 *
 * <p>Most keys have directly their sign set by {@link DefaultButtonContentProvider}, except the special keys
 * handled by dedicated default listeners.
 */
class DefaultKeyboardClickListener implements OnKeyboardClickListener {

    /**
     * Shared by the arrow and backspace listeners; each call builds a new timer on the system
     * clock in the default zone that runs the given tick action.
     */
    private static final ActionTimerProducer ACTION_TIMER = onTick -> new KeyboardActionTimer(Clock.systemDefaultZone(), onTick);

    /**
     * Special keys and their handlers, keyed by event code; a code not in here is treated as a
     * plain sign key.
     */
    private final Map<KeyboardEvent.EventCode, OnKeyboardClickListener> defaultListeners = new EnumMap<>(KeyboardEvent.EventCode.class);

    /**
     * Lombok's setter rejects null here; the default never consumes an event, so by default every
     * event reaches the built-in handling.
     */
    @Setter
    @NonNull
    private OnKeyboardClickListener externHandler = (__, ___) -> false;

    /**
     * Registers one handler for each of the twelve special codes; only left arrow, right arrow and
     * backspace get the timer producer.
     */
    DefaultKeyboardClickListener() {
        defaultListeners.put(KeyboardEvent.EventCode.CODE_SHIFT, new DefaultShiftListener());
        defaultListeners.put(KeyboardEvent.EventCode.CODE_CAPS, new DefaultCapsLockListener());
        defaultListeners.put(KeyboardEvent.EventCode.CODE_ESCAPE, new DefaultEscapeListener());
        defaultListeners.put(KeyboardEvent.EventCode.CODE_ACTION, new DefaultPrimaryActionListener());
        defaultListeners.put(KeyboardEvent.EventCode.CODE_LEFT_ARROW, new DefaultLeftArrowListener(ACTION_TIMER));
        defaultListeners.put(KeyboardEvent.EventCode.CODE_RIGHT_ARROW, new DefaultRightArrowListener(ACTION_TIMER));
        defaultListeners.put(KeyboardEvent.EventCode.CODE_BACKSPACE, new DefaultBackspaceListener(ACTION_TIMER));
        defaultListeners.put(KeyboardEvent.EventCode.CODE_SPECIAL, new DefaultSpecialListener());
        defaultListeners.put(KeyboardEvent.EventCode.CODE_SPACE, new DefaultSpaceListener());
        defaultListeners.put(KeyboardEvent.EventCode.CODE_ENTER, new DefaultEnterListener());
        defaultListeners.put(KeyboardEvent.EventCode.CODE_NAVIGATION_RIGHT, new DefaultRightNavigationListener());
        defaultListeners.put(KeyboardEvent.EventCode.CODE_NAVIGATION_LEFT, new DefaultLeftNavigationListener());
    }

    /**
     * Order matters: the external handler runs first and can shadow any key, including special
     * keys.
     */
    @Override
    public boolean handle(final Keyboard keyboard, final KeyboardEvent keyboardEvent) {
        if (externHandler.handle(keyboard, keyboardEvent)) {
            return true;
        }

        // A special key's result is returned as is, even when false, so a special key never falls
        // through to sign insertion.
        final OnKeyboardClickListener listener = defaultListeners.get(keyboardEvent.code());
        if (listener != null) {
            return listener.handle(keyboard, keyboardEvent);
        }

        // Sign keys act only on release: a press of a letter key returns false, and the following
        // release appends the letter and returns true.
        if (keyboardEvent.isReleased()) {
            addSign(keyboard, keyboardEvent.code());
            resetShiftState(keyboard);

            return true;
        }

        return false;

    }

    /**
     * Reads the binding once with get, so the text matches the keyboard mode at the moment of
     * release, e.g. the capital content while in SHIFT.
     */
    private void addSign(final Keyboard keyboard, final KeyboardEvent.EventCode codeType) {
        final String appendedCharacter = keyboard.getButtonContentProvider().provide(keyboard, codeType).get();
        keyboard
          .getInputManipulator()
          .appendText(
            appendedCharacter
          );
    }

    /**
     * SHIFT lasts for a single sign and then drops back to NORMAL; any other mode, such as CAPS,
     * stays as it is.
     */
    private void resetShiftState(final Keyboard keyboard) {
        if (keyboard.getMode() == KeyboardMode.SHIFT) {
            keyboard.getModeProperty().set(KeyboardMode.NORMAL);
        }
    }
}
