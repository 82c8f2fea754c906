/*
 * Rejects text longer than a fixed maximum by throwing CharacterLimitReachedException.
 */
package com.valnorex.maght.uicomponents.control.input.formatters;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
@Getter
public class MaxCharacterLimitFieldFormatter implements FieldFormatter {
    private final int maximumCharacters;

    @Override
    public void apply(String controlNewText) throws InvalidFormatException {
        // The comparison is strict: with a limit of 5, a 5-character text passes and 6 characters
        // throw. Null text throws NullPointerException.
        if (controlNewText.length() > maximumCharacters) {
            throw new CharacterLimitReachedException();
        }
    }
}
