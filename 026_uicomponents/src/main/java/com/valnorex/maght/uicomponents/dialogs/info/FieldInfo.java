package com.valnorex.maght.uicomponents.dialogs.info;

import com.valnorex.maght.uicomponents.button.ButtonInfo;

import javafx.beans.value.ObservableStringValue;

import lombok.Builder;

/**
 * One field row of a DialogWithFields: its index, its value and two buttons.
 */
@Builder
public record FieldInfo(
        ObservableStringValue index,
        ObservableStringValue value,
        ButtonInfo firstButtonInfo,
        ButtonInfo secondButtonInfo
) {
}
