/*
 * Formatting failure thrown when proposed text is longer than an allowed character count.
 */
package com.valnorex.maght.uicomponents.control.input.formatters;

public class CharacterLimitReachedException extends InvalidFormatException {
}
