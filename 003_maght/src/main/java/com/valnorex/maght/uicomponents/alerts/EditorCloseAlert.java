/*
 * Shows a modal Yes/No confirmation before the protocol editor closes, with both texts read once
 * as plain strings. Only a No answer runs the cancel callback. A Yes answer only logs, and an
 * empty result from showAndWait runs nothing.
 */
package com.valnorex.maght.uicomponents.alerts;

import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.coreui.texts.StringProvider;
import com.valnorex.maght.uicomponents.ProtocolEditorStringId;
import com.valnorex.maght.uicomponents.alert.QAlert;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import lombok.val;

import org.springframework.stereotype.Component;

@Slf4j
@Component
@RequiredArgsConstructor
public class EditorCloseAlert {

    private final StringProvider stringProvider;

    public void show(Runnable onCloseCancelled) {
        val yesButton = new ButtonType(getString(CoreStringId.YES), ButtonBar.ButtonData.YES);
        val noButton = new ButtonType(getString(CoreStringId.NO), ButtonBar.ButtonData.NO);
        QAlert.alert(Alert.AlertType.CONFIRMATION)
            .title(getString(ProtocolEditorStringId.CLOSE_EDITOR_CONFIRMATION))
            .contentText(getString(ProtocolEditorStringId.CLOSE_EDITOR_QUESTION))
            .buttons(yesButton, noButton)
            .showAndWait()
            .ifPresent(response -> {
                // The response is compared by identity with the local ButtonType, so only this
                // exact No button counts as cancelling, and every other present response is logged
                // as a confirmation.
                if (response == noButton) {
                    log.info("Close editor canceled");
                    onCloseCancelled.run();
                } else {
                    log.info("Close editor confirmed");
                }
            });
    }

    /**
     * get resolves the binding at once, because the alert and its buttons take fixed strings
     * rather than bindings.
     */
    private String getString(StringId stringId, Object... args) {
        return stringProvider.getStringBinding(stringId.getId(), args).get();
    }
}
