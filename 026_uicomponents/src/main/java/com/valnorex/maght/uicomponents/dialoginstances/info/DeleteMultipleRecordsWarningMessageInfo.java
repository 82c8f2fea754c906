/*
 * Holds the confirm callback plus observable header and message texts for a dialog about deleting
 * several records.
 */
package com.valnorex.maght.uicomponents.dialoginstances.info;

import javafx.beans.value.ObservableStringValue;

public record DeleteMultipleRecordsWarningMessageInfo(
        Runnable primaryButtonAction,
        ObservableStringValue warningHeader,
        ObservableStringValue warningMessage
) {
    /**
     * Factory that passes its arguments to the canonical constructor in the same order.
     */
    public static DeleteMultipleRecordsWarningMessageInfo deleteMultipleRecordsWarningMessageInfo(
            Runnable primaryButtonAction,
            ObservableStringValue warningHeader,
            ObservableStringValue message
    ) {
        return new DeleteMultipleRecordsWarningMessageInfo(primaryButtonAction, warningHeader, message);
    }
}
