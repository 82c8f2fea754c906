/*
 * Rejects text that contains any entry of a fixed character list by throwing
 * ForbiddenCharacterException.
 */
package com.valnorex.maght.uicomponents.control.input.validator;

import java.util.List;

public class ForbiddenCharactersValidator implements FieldValidator {
    /**
     * Entries are matched with String.contains anywhere in the text, so "a/b" fails on "/".
     */
    private final static List<String> LIST_OF_SPECIAL_CHARACTERS = List.of("#",
            "%",
            "&",
            "{",
            "}",
            "\\",
            "/",
            "|",
            "<",
            ">",
            "*",
            ":",
            "µ",
            "\"",
            "×",
            "÷",
            "?",
            "°",
            "²",
            "³",
            "$",
            "€",
            "£",
            "¥",
            "₩");

    @Override
    public void validate(String text) throws InvalidFieldException {
        // Empty text passes. Null text throws NullPointerException when the method reference is
        // evaluated.
        if (LIST_OF_SPECIAL_CHARACTERS.stream().anyMatch(text::contains))
            throw new ForbiddenCharacterException();
    }
}
