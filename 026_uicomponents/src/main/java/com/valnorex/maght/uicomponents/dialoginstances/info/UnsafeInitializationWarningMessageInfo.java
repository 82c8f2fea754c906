/*
 * Holds two button callbacks for the unsafe initialization warning dialog.
 */
package com.valnorex.maght.uicomponents.dialoginstances.info;

import lombok.Builder;

@Builder
public record UnsafeInitializationWarningMessageInfo(
        Runnable primaryButtonAction,
        Runnable secondaryButtonAction
) {
}
