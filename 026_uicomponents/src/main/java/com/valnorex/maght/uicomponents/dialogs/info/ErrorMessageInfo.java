package com.valnorex.maght.uicomponents.dialogs.info;

import com.valnorex.maght.uicomponents.IconStyleProvider;
import com.valnorex.maght.uicomponents.button.ButtonInfo;

import jakarta.annotation.Nullable;

import javafx.beans.value.ObservableStringValue;
import javafx.scene.Node;

import lombok.Builder;

/**
 * Contents of an ErrorMessage. A set singleActionButtonInfo wins over the back, action and
 * alternative buttons.
 */
@Builder
public record ErrorMessageInfo(
        IconStyleProvider icon,
        ObservableStringValue warningMessage,
        @Nullable ObservableStringValue explanationMessage,
        @Nullable Node additionalContent,
        @Nullable ButtonInfo singleActionButtonInfo,
        @Nullable ButtonInfo backButtonInfo,
        @Nullable ButtonInfo actionButtonInfo,
        @Nullable ButtonInfo alternativeActionButtonInfo
) {
}
