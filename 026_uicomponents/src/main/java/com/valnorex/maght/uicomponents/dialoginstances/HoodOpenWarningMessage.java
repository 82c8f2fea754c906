/*
 * Builds the hood-open warning: a warning icon, the HOOD_IS_OPEN title, the CLOSE_HOOD explanation
 * and a single secondary button that runs the given callback. The two entry points differ only in
 * that button's label, CANCEL or SKIP. No dialog id is set here.
 */
package com.valnorex.maght.uicomponents.dialoginstances;

import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.UiComponentsStringProvider;
import com.valnorex.maght.uicomponents.button.ButtonInfo;
import com.valnorex.maght.uicomponents.dialogs.ErrorMessage;
import com.valnorex.maght.uicomponents.dialogs.info.ErrorMessageInfo;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import javafx.beans.binding.StringBinding;

import lombok.experimental.UtilityClass;

@UtilityClass
public class HoodOpenWarningMessage {
    private static final UiComponentsStringProvider stringProvider = UiSpringContext.getStringProvider();

    public static ErrorMessage hoodOpenWarningMessage(final Runnable onCancel) {
        return createWarningMessage(onCancel, UiComponentsStringId.CANCEL);
    }

    public static ErrorMessage hoodOpenWarningMessageWithSkip(final Runnable onCancel) {
        return createWarningMessage(onCancel, UiComponentsStringId.SKIP);
    }

    /**
     * Public, so callers can choose any string id as the button label. The callback is handed to
     * the button as is, with no logging.
     */
    public static ErrorMessage createWarningMessage(final Runnable onCancel, final UiComponentsStringId buttonLabel) {
        return ErrorMessage.errorMessage(ErrorMessageInfo.builder()
                .icon(Icons.WARNING)
                .warningMessage(getString(UiComponentsStringId.HOOD_IS_OPEN))
                .explanationMessage(getString(UiComponentsStringId.CLOSE_HOOD))
                .singleActionButtonInfo(ButtonInfo.secondaryButtonInfo(getString(buttonLabel), onCancel))
                .build());
    }

    /**
     * With no extra arguments, args arrives as an empty array.
     */
    private static StringBinding getString(final UiComponentsStringId stringId, final Object... args) {
        return stringProvider.getStringBinding(stringId, args);
    }
}
