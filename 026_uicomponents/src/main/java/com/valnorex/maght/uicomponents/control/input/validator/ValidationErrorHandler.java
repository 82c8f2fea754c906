/*
 * One handler type that joins the before-validation hook and the error callback.
 */
package com.valnorex.maght.uicomponents.control.input.validator;

public interface ValidationErrorHandler extends ValidationErrorHandlerOnBefore, ValidationErrorHandlerOnError {
}
