/*
 * Builds the confirmation dialog for deleting several records. The header and body text both come
 * from the info object, and only the button labels come from the string provider. It offers a
 * Cancel back button and a TERMINATE-type action button labelled with the DELETE string, which
 * logs and then runs the caller's action. The dialog id is
 * "DeleteMultipleProtocolsWarningMessage".
 */
package com.valnorex.maght.uicomponents.dialoginstances;

import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.UiComponentsStringProvider;
import com.valnorex.maght.uicomponents.button.ButtonInfo;
import com.valnorex.maght.uicomponents.button.ButtonType;
import com.valnorex.maght.uicomponents.dialoginstances.info.DeleteMultipleRecordsWarningMessageInfo;
import com.valnorex.maght.uicomponents.dialogs.ErrorMessage;
import com.valnorex.maght.uicomponents.dialogs.info.ErrorMessageInfo;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import javafx.scene.Node;

import lombok.experimental.UtilityClass;
import lombok.extern.slf4j.Slf4j;

@UtilityClass
@Slf4j
public class DeleteMultipleRecordsWarningMessage {

    private static final UiComponentsStringProvider stringProvider = UiSpringContext.getStringProvider();

    public static ErrorMessage deleteMultipleRecordsWarningMessage(final DeleteMultipleRecordsWarningMessageInfo warningMessageInfo) {
        return ErrorMessage.errorMessage(ErrorMessageInfo.builder()
                        .icon(Icons.WARNING)
                        .warningMessage(warningMessageInfo.warningHeader())
                        .additionalContent(additionalContent(warningMessageInfo))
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
                .id("DeleteMultipleProtocolsWarningMessage");
    }

    /**
     * Puts the caller-supplied message into a single-label horizontal box; the
     * "additional-content" class is the hook for its styling.
     */
    private static Node additionalContent(final DeleteMultipleRecordsWarningMessageInfo warningMessageInfo) {
        return QHBox.hbox(QLabel.body1(warningMessageInfo.warningMessage())
                )
                .styleClasses("additional-content");
    }

}
