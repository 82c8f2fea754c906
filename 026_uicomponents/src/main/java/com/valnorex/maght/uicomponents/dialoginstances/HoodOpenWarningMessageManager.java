/*
 * Keeps at most one hood-open dialog per manager instance. The prototype scope means each
 * injection gets its own instance and state. Both show methods do nothing while a dialog is
 * tracked. The button callback and close both clear the tracked dialog.
 */
package com.valnorex.maght.uicomponents.dialoginstances;

import com.valnorex.maght.uicomponents.dialogs.ErrorMessage;

import java.util.Objects;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class HoodOpenWarningMessageManager {

    /**
     * Non-null from the moment a dialog is shown until its button is clicked or close is called.
     */
    private ErrorMessage hoodIsOpenDialog;

    public void show(final Runnable onCancel) {
        if (Objects.isNull(hoodIsOpenDialog)) {
            // The dialog is captured through extract before show, so the field is set by the time
            // the dialog is on screen.
            HoodOpenWarningMessage.hoodOpenWarningMessage(
                            () -> {
                                onCancel.run();
                                // Cleared only after onCancel returns, so a show call made from
                                // inside onCancel is still ignored.
                                hoodIsOpenDialog = null;
                            })
                    .extract(dialog -> hoodIsOpenDialog = dialog)
                    .show();
        }
    }

    public void showWithSkipButton(final Runnable onCancel) {
        if (Objects.isNull(hoodIsOpenDialog)) {
            HoodOpenWarningMessage.hoodOpenWarningMessageWithSkip(
                            () -> {
                                onCancel.run();
                                hoodIsOpenDialog = null;
                            })
                    .extract(dialog -> hoodIsOpenDialog = dialog)
                    .show();
        }
    }

    /**
     * Does nothing when no dialog is tracked, so calling it repeatedly is harmless.
     */
    public void close() {
        if (Objects.nonNull(hoodIsOpenDialog)) {
            hoodIsOpenDialog.close();
            hoodIsOpenDialog = null;
        }
    }


}
