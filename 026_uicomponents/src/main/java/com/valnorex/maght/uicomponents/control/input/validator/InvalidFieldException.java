/*
 * Checked base exception that validators throw and validation error handlers dispatch on.
 */
package com.valnorex.maght.uicomponents.control.input.validator;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class InvalidFieldException extends Exception {
}
