/*
 * Enables the numeric separator key on the keyboard except while the content volume field is the
 * current input.
 */
package com.valnorex.maght.wellcontents;

import com.valnorex.maght.uicomponents.dialogs.keyboard.ButtonActivator;
import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ObservableBooleanValue;

class WellContentNumericSeparatorActivator implements ButtonActivator
{
	@Override
	public ObservableBooleanValue isActive(final Keyboard keyboard)
	{
		// The binding is recomputed whenever the keyboard's current input changes, comparing the
		// new input's order with the volume field's order.
		return Bindings.createBooleanBinding(() -> keyboard.getInput().getOrder() != ScreenConfig.CONTENT_VOLUME_INPUT_ORDER, keyboard.getInputProperty());
	}
}
