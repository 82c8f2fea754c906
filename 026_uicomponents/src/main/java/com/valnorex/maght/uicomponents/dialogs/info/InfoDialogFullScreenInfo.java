package com.valnorex.maght.uicomponents.dialogs.info;

import com.valnorex.maght.uicomponents.IconStyleProvider;
import com.valnorex.maght.uicomponents.button.ButtonInfo;

import javafx.beans.value.ObservableStringValue;

import lombok.Builder;

/**
 * Contents of an InfoDialogFullScreen.
 */
@Builder
public record InfoDialogFullScreenInfo(
        ObservableStringValue title,
        IconStyleProvider icon,
        ObservableStringValue instruction,
        ButtonInfo buttonInfo
) {
}
