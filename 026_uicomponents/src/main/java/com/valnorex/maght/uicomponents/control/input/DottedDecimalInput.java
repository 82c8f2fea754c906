/*
 * A text input preset for dotted-decimal entry: numeric representation and keyboard layout, a
 * 15-character limit and a dotted-decimal formatter. Its fluent methods return this subtype, so
 * chained calls keep its type.
 */
package com.valnorex.maght.uicomponents.control.input;

import static com.valnorex.maght.uicomponents.dialogs.keyboard.DefaultInputRepresentations.NUMERIC_FIELD;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.DefaultKeyboardLayouts.NUMERIC;

import com.valnorex.maght.uicomponents.control.input.formatters.DottedDecimalFieldFormatter;

public class DottedDecimalInput extends TextInput {

	/**
	 * Four groups of up to three digits plus three dots: 4 × 3 + 3 = 15 characters.
	 */
	private static final int MAX_CHARACTER_FOR_IPV4 = 15;

	protected DottedDecimalInput() {
		representation(NUMERIC_FIELD)
				.charLimit(MAX_CHARACTER_FOR_IPV4)
				.keyboardLayout(NUMERIC)
				.withFormatter(new DottedDecimalFieldFormatter());
	}

	@Override
	public DottedDecimalInput accepted() {
		super.accept();
		return this;
	}

	@Override
	public DottedDecimalInput copy() {
		// The copy starts as a new instance, so the constructor presets apply before
		// assignCopyFields copies the field values over.
		return (DottedDecimalInput) this.assignCopyFields(new DottedDecimalInput());
	}

	public static DottedDecimalInput dottedDecimalInput() {
		return new DottedDecimalInput();
	}
}
