/*
 * Builds a single-button warning about moving components. It shows a report icon, a warning line
 * and an explanation line from fixed string ids, and one OK button styled as secondary. Clicking
 * OK logs at info level and then runs the given action. The dialog id is
 * "UnsafeHomingWarningMessage", not the class name.
 */
package com.valnorex.maght.uicomponents.dialoginstances;

import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.UiComponentsStringProvider;
import com.valnorex.maght.uicomponents.button.ButtonInfo;
import com.valnorex.maght.uicomponents.dialogs.ErrorMessage;
import com.valnorex.maght.uicomponents.dialogs.info.ErrorMessageInfo;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import lombok.experimental.UtilityClass;
import lombok.extern.slf4j.Slf4j;

@UtilityClass
@Slf4j
public class DangerOfMovingComponentsWarningMessage {

    private static final UiComponentsStringProvider stringProvider = UiSpringContext.getStringProvider();

    public static ErrorMessage dangerOfMovingComponentsWarningMessage(final Runnable primaryButtonAction) {
        return ErrorMessage.errorMessage(ErrorMessageInfo.builder()
                        .icon(Icons.REPORT)
                        .warningMessage(stringProvider.getStringBinding(UiComponentsStringId.DANGER_OF_MOVING_COMPONENTS))
                        .explanationMessage(stringProvider.getStringBinding(UiComponentsStringId.DANGER_OF_MOVING_COMPONENTS_INFO))
                        .singleActionButtonInfo(ButtonInfo.secondaryButtonInfo(stringProvider.getStringBinding(UiComponentsStringId.OK), () -> {
                            // Logged before the action runs, so the click is recorded even if the
                            // action throws.
                            log.info("Ok button clicked");
                            primaryButtonAction.run();
                        }))
                        .build())
                .id("UnsafeHomingWarningMessage");
    }

}
