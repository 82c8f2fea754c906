package com.valnorex.maght.uicomponents.dialogs.info;

import com.valnorex.maght.uicomponents.button.ButtonInfo;

import javafx.beans.value.ObservableStringValue;

import lombok.Builder;

/**
 * Contents of a ProgressActionDialog.
 */
@Builder
public record ProgressActionDialogInfo(
        ObservableStringValue message,
        ObservableStringValue additionalMessage,
        ButtonInfo buttonInfo
) {
}
