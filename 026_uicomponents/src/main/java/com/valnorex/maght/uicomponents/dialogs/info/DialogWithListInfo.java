package com.valnorex.maght.uicomponents.dialogs.info;

import com.valnorex.maght.uicomponents.IconStyleProvider;
import com.valnorex.maght.uicomponents.button.ButtonInfo;
import com.valnorex.maght.uicomponents.control.input.BaseDropdownInput;

import java.util.List;

import javafx.beans.value.ObservableStringValue;

import lombok.Builder;
import lombok.Singular;

/**
 * Contents of a DialogWithList; the dropdown inputs are shown in the order they were added.
 */
@Builder
public record DialogWithListInfo(
        IconStyleProvider icon,
        ObservableStringValue warningMessage,
        ObservableStringValue explanationMessage,
        @Singular("dropdownInput") List<BaseDropdownInput> dropdownInput,
        ButtonInfo firstButtonInfo,
        ButtonInfo secondButtonInfo
) {
}
