/*
 * Handles the keyboard's action key for a new well content: it saves the input, runs the caller's
 * callback and closes the keyboard.
 */
package com.valnorex.maght.wellcontents;

import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent;
import com.valnorex.maght.uicomponents.dialogs.keyboard.listeners.OnKeyboardClickListener;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
class NewWellContentClickListener implements OnKeyboardClickListener
{
	private final Runnable onSave;

	@Override
	public boolean handle(final Keyboard keyboard, final KeyboardEvent event)
	{
		// Only the release of the action key counts, so pressing it alone does nothing.
		if (event.isReleased() && event.code() == KeyboardEvent.EventCode.CODE_ACTION)
		{
			// Saving comes first, so the callback runs after the input controller has stored the
			// value.
			keyboard.getInputController().save();
			onSave.run();
			keyboard.close();
			return true;
		}
		else
		{
			// False leaves the event unhandled here.
			return false;
		}
	}
}
