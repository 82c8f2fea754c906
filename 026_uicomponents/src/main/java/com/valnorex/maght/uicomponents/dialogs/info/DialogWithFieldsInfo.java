package com.valnorex.maght.uicomponents.dialogs.info;

import com.valnorex.maght.uicomponents.IconStyleProvider;
import com.valnorex.maght.uicomponents.button.ButtonInfo;

import javafx.beans.value.ObservableStringValue;

import lombok.Builder;

/**
 * Contents of a DialogWithFields: two fields and one main button.
 */
@Builder
public record DialogWithFieldsInfo(
        IconStyleProvider icon,
        ObservableStringValue label,
        ObservableStringValue explanation,
        FieldInfo firstFieldInfo,
        FieldInfo secondFieldInfo,
        ButtonInfo buttonInfo
) {
}
