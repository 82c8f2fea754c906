/*
 * Two field descriptions and a flag telling whether this is the first magnet head installation.
 */
package com.valnorex.maght.uicomponents.dialoginstances.info;

import com.valnorex.maght.uicomponents.dialogs.info.FieldInfo;

import lombok.Builder;

@Builder
public record MagnetHeadInstallationWarningMessageInfo(
        FieldInfo firstFieldInfo,
        FieldInfo secondFieldInfo,
        boolean isFirstInstallation
) {
}
