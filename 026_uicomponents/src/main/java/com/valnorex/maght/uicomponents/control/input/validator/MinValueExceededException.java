/*
 * Validation failure carrying the integer minimum that was not reached, used to format the
 * message.
 */
package com.valnorex.maght.uicomponents.control.input.validator;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
@Getter
public class MinValueExceededException extends InvalidFieldException {
    private final int minValue;
}
