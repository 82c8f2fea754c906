/*
 * Holds the confirm callback and observable protocol name for a single-protocol delete warning.
 */
package com.valnorex.maght.uicomponents.dialoginstances.info;

import javafx.beans.value.ObservableStringValue;

public record DeleteProtocolWarningMessageInfo(
        Runnable primaryButtonAction,
        ObservableStringValue protocolName
) {
    /**
     * Plain factory that calls the canonical constructor with its arguments unchanged.
     */
    public static DeleteProtocolWarningMessageInfo deleteSingleProtocolWarningMessageInfo(
            Runnable primaryButtonAction,
            ObservableStringValue protocolName
    ) {
        return new DeleteProtocolWarningMessageInfo(primaryButtonAction, protocolName);
    }
}
