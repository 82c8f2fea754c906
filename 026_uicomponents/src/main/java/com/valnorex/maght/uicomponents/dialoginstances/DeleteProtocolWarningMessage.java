/*
 * Builds the confirmation dialog for deleting one protocol. It uses a fixed DELETE_INFORMATION
 * header and a body that asks the confirmation question and then shows the protocol's name in a
 * larger header style. It offers a Cancel back button and a TERMINATE-type Delete button, which
 * logs and then runs the action from the info object. The dialog id is
 * "DeleteProtocolWarningMessage".
 */
package com.valnorex.maght.uicomponents.dialoginstances;

import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.UiComponentsStringProvider;
import com.valnorex.maght.uicomponents.button.ButtonInfo;
import com.valnorex.maght.uicomponents.button.ButtonType;
import com.valnorex.maght.uicomponents.dialoginstances.info.DeleteProtocolWarningMessageInfo;
import com.valnorex.maght.uicomponents.dialogs.ErrorMessage;
import com.valnorex.maght.uicomponents.dialogs.info.ErrorMessageInfo;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import javafx.beans.value.ObservableStringValue;
import javafx.scene.Node;

import lombok.experimental.UtilityClass;
import lombok.extern.slf4j.Slf4j;

@UtilityClass
@Slf4j
public class DeleteProtocolWarningMessage {

    private static final UiComponentsStringProvider stringProvider = UiSpringContext.getStringProvider();

    public static ErrorMessage deleteProtocolWarningMessage(final DeleteProtocolWarningMessageInfo warningMessageInfo) {
        return ErrorMessage.errorMessage(ErrorMessageInfo.builder()
                        .icon(Icons.WARNING)
                        .warningMessage(stringProvider.getStringBinding(UiComponentsStringId.DELETE_INFORMATION))
                        .additionalContent(additionalContent(warningMessageInfo.protocolName()))
                        .backButtonInfo(ButtonInfo.secondaryButtonInfo(stringProvider.getStringBinding(UiComponentsStringId.CANCEL)))
                        .actionButtonInfo(ButtonInfo.builder()
                                .type(ButtonType.TERMINATE)
                                .label(stringProvider.getStringBinding(UiComponentsStringId.DELETE))
                                .action(() -> {
                                    // Logged before the caller's action runs, so the click is
                                    // recorded even if the action throws.
                                    log.debug("Confirm button clicked");
                                    warningMessageInfo.primaryButtonAction().run();
                                })
                                .build()
                        )
                        .build())
                .id("DeleteProtocolWarningMessage");
    }

    /**
     * Receives the protocol name from the info object under the parameter name plateName. The
     * question label sits above the name, which uses header4 and the "plate-name" class.
     */
    private static Node additionalContent(final ObservableStringValue plateName) {
        return QVBox.vbox(QLabel.body1(stringProvider.getStringBinding(UiComponentsStringId.PROTOCOL_CONFIRMATION_QUESTION)),
                        QLabel.header4(plateName).styleClasses("plate-name")
                )
                .styleClasses("delete-warning-question-box");
    }

}
