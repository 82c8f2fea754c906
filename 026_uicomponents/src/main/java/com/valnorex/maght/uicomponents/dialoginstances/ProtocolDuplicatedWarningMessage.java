/*
 * Builds the warning dialog shown when an imported protocol duplicates an existing one, as a
 * preset ErrorMessage. All texts, labels and callbacks come from a
 * ProtocolDuplicatedWarningMessageInfo. The public method maps them onto an ErrorMessageInfo
 * builder and adds a custom body node made by explanationMessage. The cancel-import and keep-both
 * labels come from the shared string provider, and the resulting dialog gets a fixed id.
 */
package com.valnorex.maght.uicomponents.dialoginstances;

import static com.valnorex.maght.uicomponents.button.ButtonInfo.primaryButtonInfo;
import static com.valnorex.maght.uicomponents.button.ButtonInfo.secondaryButtonInfo;

import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.TextUtils;
import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.UiComponentsStringProvider;
import com.valnorex.maght.uicomponents.dialoginstances.info.ProtocolDuplicatedWarningMessageInfo;
import com.valnorex.maght.uicomponents.dialogs.ErrorMessage;
import com.valnorex.maght.uicomponents.dialogs.info.ErrorMessageInfo;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import java.util.Objects;

import javafx.scene.Node;

import lombok.experimental.UtilityClass;

@UtilityClass
public final class ProtocolDuplicatedWarningMessage {
    /**
     * Fetched once when the class is first used; every call reuses it for the button labels.
     */
    private static final UiComponentsStringProvider stringProvider = UiSpringContext.getStringProvider();

    /**
     * Sets up to three buttons: cancel import as a secondary back button, keep both only when an
     * alternative action exists, and the caller-labelled primary action.
     */
    public static ErrorMessage protocolDuplicatedWarningMessage(ProtocolDuplicatedWarningMessageInfo info) {
        // Held in a local so the null check and the keep-both button use the same action; when it
        // is null the builder receives null for the alternative button info.
        Runnable altButtonAction = info.alternativeButtonAction();
        return ErrorMessage.errorMessage(ErrorMessageInfo.builder()
                        .icon(Icons.WARNING)
                        .warningMessage(info.warningMessage())
                        .additionalContent(explanationMessage(info))
                        .backButtonInfo(secondaryButtonInfo(stringProvider.getStringBinding(UiComponentsStringId.CANCEL_IMPORT), info.backButtonAction()))
                        .alternativeActionButtonInfo(Objects.isNull(altButtonAction) ? null : secondaryButtonInfo(stringProvider.getStringBinding(UiComponentsStringId.KEEP_BOTH), altButtonAction))
                        .actionButtonInfo(primaryButtonInfo(info.actionButtonLabel(), info.actionButtonAction()))
                        .build())
                .id("ProtocolDuplicatedUUIDWarningMessage");
    }

    /**
     * Stacks part1, then the file name styled with file-name-label, then part2, so the name
     * appears between the two explanation texts.
     */
    private static Node explanationMessage(ProtocolDuplicatedWarningMessageInfo info) {
        return QVBox.vbox(QLabel.body1(info.explanationMessagePart1()),
                        QLabel.subtitle1(TextUtils.bindString(info.fileName())).styleClasses("file-name-label"),
                        QLabel.body1(info.explanationMessagePart2()))
                .styleClasses("explanation-message-box");
    }
}
