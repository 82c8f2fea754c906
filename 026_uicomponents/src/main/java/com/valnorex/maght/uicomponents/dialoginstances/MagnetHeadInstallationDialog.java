/*
 * Builds the magnet head installation dialog with two caller-supplied fields and a Cancel button.
 * The explanation text depends on whether this is a first installation. All strings are resolved
 * through the shared string provider.
 */
package com.valnorex.maght.uicomponents.dialoginstances;

import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.UiComponentsStringProvider;
import com.valnorex.maght.uicomponents.button.ButtonInfo;
import com.valnorex.maght.uicomponents.dialoginstances.info.MagnetHeadInstallationWarningMessageInfo;
import com.valnorex.maght.uicomponents.dialogs.DialogWithFields;
import com.valnorex.maght.uicomponents.dialogs.info.DialogWithFieldsInfo;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import javafx.beans.binding.StringBinding;

import lombok.experimental.UtilityClass;
import lombok.extern.slf4j.Slf4j;

@UtilityClass
@Slf4j
public class MagnetHeadInstallationDialog {

    private static final UiComponentsStringProvider stringProvider = UiSpringContext.getStringProvider();

    public static DialogWithFields magnetHeadInstallationDialog(final MagnetHeadInstallationWarningMessageInfo info) {
        return DialogWithFields.dialogWithFields(DialogWithFieldsInfo.builder()
                .icon(Icons.ALERT)
                .label(getString(UiComponentsStringId.MAGNET_HEAD_INSTALLATION))
                .explanation(info.isFirstInstallation() ? getString(UiComponentsStringId.AVOID_ROTATIONS) : getString(UiComponentsStringId.SELECT_ACTION_TO_PERFORM))
                .firstFieldInfo(info.firstFieldInfo())
                .secondFieldInfo(info.secondFieldInfo())
                .buttonInfo(ButtonInfo.secondaryButtonInfo(getString(UiComponentsStringId.CANCEL)))
                .build());
    }

    private static StringBinding getString(final UiComponentsStringId stringId, final Object... args) {
        return stringProvider.getStringBinding(stringId, args);
    }

}
