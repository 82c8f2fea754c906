/*
 * Everything the duplicated-protocol dialog needs: texts, button label, callbacks and the file
 * name.
 */
package com.valnorex.maght.uicomponents.dialoginstances.info;

import jakarta.annotation.Nullable;

import javafx.beans.value.ObservableStringValue;

import lombok.Builder;

@Builder
public record ProtocolDuplicatedWarningMessageInfo(
        ObservableStringValue warningMessage,
        ObservableStringValue explanationMessagePart1,
        ObservableStringValue explanationMessagePart2,
        Runnable actionButtonAction,
        ObservableStringValue actionButtonLabel,
        @Nullable Runnable alternativeButtonAction,
        Runnable backButtonAction,
        String fileName
) {
}
