/*
 * Contract for checking proposed control text, which rejects it by throwing
 * InvalidFormatException.
 */
package com.valnorex.maght.uicomponents.control.input.formatters;

@FunctionalInterface
public interface FieldFormatter {
    void apply(String controlNewText) throws InvalidFormatException;
}
