/*
 * Asks, in a modal three-button confirmation, what to do when a protocol editor is already open.
 * Yes runs onConfirm and No runs onDenial. Cancel only logs, and an empty result from showAndWait
 * runs neither callback. All texts are read once as plain strings through the string provider, so
 * a dialog that is already showing keeps the text it opened with.
 */
package com.valnorex.maght.uicomponents.alerts;

import static com.valnorex.maght.coreui.texts.CoreStringId.CANCEL;
import static com.valnorex.maght.coreui.texts.CoreStringId.NO;
import static com.valnorex.maght.coreui.texts.CoreStringId.YES;
import static com.valnorex.maght.uicomponents.ProtocolEditorStringId.EDITOR_ALREADY_OPEN;
import static com.valnorex.maght.uicomponents.ProtocolEditorStringId.EDITOR_ALREADY_OPEN_QUESTION;
import static com.valnorex.maght.uicomponents.alert.QAlert.alert;

import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.coreui.texts.StringProvider;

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
public class NewProtocolOpenedAlert {

    private final StringProvider stringProvider;

    public void show(Runnable onConfirm, Runnable onDenial) {
        val confirmationButton = new ButtonType(getString(YES), ButtonBar.ButtonData.YES);
        val denialButton = new ButtonType(getString(NO), ButtonBar.ButtonData.NO);
        // CANCEL_CLOSE marks this as the cancelling button in the JavaFX button bar. Its branch
        // below only logs, so choosing it leaves both callbacks unrun.
        val cancelButton = new ButtonType(getString(CANCEL), ButtonBar.ButtonData.CANCEL_CLOSE);
        alert(Alert.AlertType.CONFIRMATION)
            .title(getString(EDITOR_ALREADY_OPEN))
            .contentText(getString(EDITOR_ALREADY_OPEN_QUESTION))
            .buttons(confirmationButton, denialButton, cancelButton)
            .showAndWait()
            .ifPresent(response -> {
                           // Each branch compares by identity with the ButtonType made above, so
                           // only the three buttons of this call can match a response.
                           if (response == confirmationButton) {
                               log.info("Confirm button clicked");
                               onConfirm.run();
                           } else if (response == denialButton) {
                               log.info("Denial button clicked");
                               onDenial.run();
                           } else if (response == cancelButton) {
                               log.info("Cancel button clicked");
                           }
            });
    }

    /**
     * get resolves the binding immediately, because the alert title, content and button texts take
     * plain strings.
     */
    private String getString(StringId stringId, Object... args) {
        return stringProvider.getStringBinding(stringId.getId(), args).get();
    }
}
