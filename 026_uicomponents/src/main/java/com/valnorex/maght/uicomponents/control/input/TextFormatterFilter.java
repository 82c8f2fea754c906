/*
 * Validates text edits before a JavaFX text control accepts them: each content change's proposed
 * full text is run through the text input's field formatters, and the edit is kept or dropped
 * depending on how formatting errors are handled.
 */
package com.valnorex.maght.uicomponents.control.input;

import com.valnorex.maght.uicomponents.control.input.formatters.FieldFormatter;
import com.valnorex.maght.uicomponents.control.input.formatters.InvalidFormatException;

import java.util.function.UnaryOperator;

import javafx.scene.control.TextFormatter;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@RequiredArgsConstructor
@Slf4j
public class TextFormatterFilter implements UnaryOperator<TextFormatter.Change> {
    private final TextInputControl inputControl;
    private final TextInput textInput;

    @Override
    public TextFormatter.Change apply(final TextFormatter.Change change) {
        // Caret and selection moves carry no new text, so they pass unchecked.
        if (!change.isContentChange()) {
            return change;
        }

        if (apply(change.getControlNewText())) {
            return change;
        }

        // Returning null makes the TextFormatter discard the edit, leaving the old text.
        return null;
    }

    public boolean apply(final String formattedControlText) {
        boolean hasErrorOccurred = false;
        for (final FieldFormatter formatter : textInput.getFieldFormatters()) {
            try {
                formatter.apply(formattedControlText);
            } catch (final InvalidFormatException exception) {
                hasErrorOccurred = true;
                // A false answer rejects at once and skips the remaining formatters.
                if (!textInput.handleFormattingError(inputControl, exception)) {
                    return false;
                }
            }
        }

        // Success is reported only when every formatter passed; errors tolerated above still
        // accept the text.
        if (!hasErrorOccurred) {
            textInput.handleFormattingSuccess(inputControl);
        }

        return true;
    }

    public static TextFormatterFilter textFormatterFilter(final TextInputControl inputControl,
            final TextInput textInput) {
        return new TextFormatterFilter(inputControl, textInput);
    }
}
