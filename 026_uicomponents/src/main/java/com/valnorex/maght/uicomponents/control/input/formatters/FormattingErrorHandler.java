/*
 * One handler type that joins the error and success callbacks for formatting.
 */
package com.valnorex.maght.uicomponents.control.input.formatters;

public interface FormattingErrorHandler extends FormattingErrorHandlerOnError, FormattingErrorHandlerOnSuccess {
}
