/*
 * Shows a warning dialog that asks for confirmation before a block's prep cover is deleted. Each
 * show call wraps the screen's PrepCoverActionHandler in a new DialogBuilder. The builder
 * assembles an ErrorMessageInfo with a warning icon, a title, an explanation, a cancel button and
 * a delete button, and then displays it through errorMessage.
 */
package com.valnorex.maght.protocolsteps.view;

import static com.valnorex.maght.coreui.texts.CoreStringId.CANCEL;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.DELETE_PREP_COVER;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.PREP_COVER_DELETION;
import static com.valnorex.maght.protocolsteps.ProtocolStepsStringId.PREP_COVER_DELETION_INFO;
import static com.valnorex.maght.uicomponents.button.ButtonInfo.primaryButtonInfo;
import static com.valnorex.maght.uicomponents.button.ButtonInfo.secondaryButtonInfo;
import static com.valnorex.maght.uicomponents.dialogs.ErrorMessage.errorMessage;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.protocolsteps.actionhandlers.PrepCoverActionHandler;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.dialogs.info.ErrorMessageInfo;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@AllArgsConstructor
@Component
public class DeletePrepCoverDialog extends BaseView {

    /**
     * The action handler is read from screenData on every call, so the dialog always uses the
     * handler held by the screen data it was given.
     */
    public void show(ScreenData screenData, ProtocolCreationBlock block) {
        new DialogBuilder(screenData.actionHandler())
                .show(block);
    }

    @AllArgsConstructor
    private class DialogBuilder {
        private final PrepCoverActionHandler actionHandler;


        public void show(ProtocolCreationBlock block) {
            ErrorMessageInfo dialogInfo = buildDialogInfo(block);
            errorMessage(dialogInfo).show();
        }

        private ErrorMessageInfo buildDialogInfo(ProtocolCreationBlock block) {
            return ErrorMessageInfo.builder()
                    .icon(Icons.WARNING)
                    .warningMessage(getString(PREP_COVER_DELETION))
                    .explanationMessage(getString(PREP_COVER_DELETION_INFO))
                    .backButtonInfo(secondaryButtonInfo(getString(CANCEL)))
                    .actionButtonInfo(primaryButtonInfo(getString(DELETE_PREP_COVER), () -> actionHandler.onDeletePrepCover(block))).build();
        }
    }
}
