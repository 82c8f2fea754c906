/*
 * Builds the dialog shown when initialization cannot run, in two variants that differ only in
 * their explanation text. Both public methods pass a string id to
 * createInitializationWarningMessage. That method fills an ErrorMessageInfo with the report icon,
 * a fixed header, the chosen explanation and a single OK button. Every text is resolved through
 * the shared string provider.
 */
package com.valnorex.maght.uicomponents.dialoginstances;

import static com.valnorex.maght.uicomponents.Icons.REPORT;
import static com.valnorex.maght.uicomponents.UiComponentsStringId.INITIALIZATION_INFO;
import static com.valnorex.maght.uicomponents.UiComponentsStringId.INITIALIZATION_NOT_POSSIBLE;
import static com.valnorex.maght.uicomponents.UiComponentsStringId.INITIALIZATION_WARNING_WITH_MISSING_HAL;
import static com.valnorex.maght.uicomponents.UiComponentsStringId.OK;
import static com.valnorex.maght.uicomponents.button.ButtonInfo.secondaryButtonInfo;

import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.UiComponentsStringProvider;
import com.valnorex.maght.uicomponents.dialoginstances.info.UnsafeInitializationWarningMessageInfo;
import com.valnorex.maght.uicomponents.dialogs.ErrorMessage;
import com.valnorex.maght.uicomponents.dialogs.info.ErrorMessageInfo;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import lombok.experimental.UtilityClass;

@UtilityClass
public final class UnsafeInitializationWarningMessage {
    /**
     * Resolved once when the class is first used; every dialog built here reads its texts from it.
     */
    private static final UiComponentsStringProvider stringProvider = UiSpringContext.getStringProvider();

    /**
     * Variant whose explanation uses the INITIALIZATION_WARNING_WITH_MISSING_HAL text.
     */
    public static ErrorMessage missingHardwareInitializationWarningMessage(
            UnsafeInitializationWarningMessageInfo warningMessageInfo
    ) {
        return createInitializationWarningMessage(warningMessageInfo, INITIALIZATION_WARNING_WITH_MISSING_HAL);
    }

    /**
     * Variant whose explanation uses the INITIALIZATION_INFO text.
     */
    public static ErrorMessage unsafeFirstInitializationWarningMessage(
            UnsafeInitializationWarningMessageInfo warningMessageInfo
    ) {
        return createInitializationWarningMessage(warningMessageInfo, INITIALIZATION_INFO);
    }

    /**
     * Wires only the info's secondaryButtonAction, to the single OK button. Both variants get the
     * same id, UnsafeHomingWarningMessage.
     */
    private static ErrorMessage createInitializationWarningMessage(
            UnsafeInitializationWarningMessageInfo warningMessageInfo,
            UiComponentsStringId explanationMessage
    ) {
        return ErrorMessage.errorMessage(ErrorMessageInfo.builder()
                        .icon(REPORT)
                        .warningMessage(stringProvider.getStringBinding(INITIALIZATION_NOT_POSSIBLE))
                        .explanationMessage(stringProvider.getStringBinding(explanationMessage))
                        .singleActionButtonInfo(secondaryButtonInfo(stringProvider.getStringBinding(OK),
                                warningMessageInfo.secondaryButtonAction()))
                        .build())
                .id("UnsafeHomingWarningMessage");
    }
}
