/*
 * Validation failure carrying the integer maximum that was exceeded, used to format the message.
 */
package com.valnorex.maght.uicomponents.control.input.validator;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
@Getter
public class MaxValueExceededException extends InvalidFieldException {
    private final int maxValue;
}
