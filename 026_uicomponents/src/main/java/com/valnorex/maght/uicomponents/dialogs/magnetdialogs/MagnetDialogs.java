/*
 * Static helpers that build and show modal error and warning dialogs for protocol runs and magnet
 * heads. Most methods fill an ErrorMessageInfo builder with localized StringBindings, pass it to
 * errorMessage(...) and call show() on the result. The other methods hand off to ready-made
 * warning factories or to a caller-supplied factory. The string provider is captured once when the
 * class is initialised and is shared by all text lookups.
 */
package com.valnorex.maght.uicomponents.dialogs.magnetdialogs;

import static com.valnorex.maght.uicomponents.Icons.ALERT;
import static com.valnorex.maght.uicomponents.Icons.REPORT;
import static com.valnorex.maght.uicomponents.TextUtils.bindString;
import static com.valnorex.maght.uicomponents.UiComponentsStringId.CANCEL;
import static com.valnorex.maght.uicomponents.UiComponentsStringId.EDIT_PROTOCOL;
import static com.valnorex.maght.uicomponents.UiComponentsStringId.INCOMPATIBLE_LABWARES_LOAD_INSTRUCTIONS;
import static com.valnorex.maght.uicomponents.UiComponentsStringId.INCOMPATIBLE_MAGNET_HEADS;
import static com.valnorex.maght.uicomponents.UiComponentsStringId.LOAD_MAGNET_HEAD;
import static com.valnorex.maght.uicomponents.UiComponentsStringId.OK;
import static com.valnorex.maght.uicomponents.UiComponentsStringId.PROTOCOL_CANNOT_BE_EXECUTED;
import static com.valnorex.maght.uicomponents.UiComponentsStringId.PROTOCOL_RUN_NOT_ALLOWED;
import static com.valnorex.maght.uicomponents.UiComponentsStringId.RESOLVE_ALL_ISSUES;
import static com.valnorex.maght.uicomponents.button.ButtonInfo.primaryButtonInfo;
import static com.valnorex.maght.uicomponents.button.ButtonInfo.secondaryButtonInfo;
import static com.valnorex.maght.uicomponents.dialoginstances.CollisionDangerWarningMessage.prepCoverCollisionWarningMessage;
import static com.valnorex.maght.uicomponents.dialoginstances.DangerOfMovingComponentsWarningMessage.dangerOfMovingComponentsWarningMessage;
import static com.valnorex.maght.uicomponents.dialogs.ErrorMessage.errorMessage;

import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.UiComponentsStringProvider;
import com.valnorex.maght.uicomponents.dialoginstances.info.CollisionWarningMessageInfo;
import com.valnorex.maght.uicomponents.dialoginstances.info.PlateHandlerMovementDirection;
import com.valnorex.maght.uicomponents.dialoginstances.info.UnsafeInitializationWarningMessageInfo;
import com.valnorex.maght.uicomponents.dialogs.ErrorMessage;
import com.valnorex.maght.uicomponents.dialogs.info.ErrorMessageInfo;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import java.util.List;
import java.util.function.Function;

import javafx.beans.binding.StringBinding;
import javafx.scene.Node;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@NoArgsConstructor(access = AccessLevel.PRIVATE)
public class MagnetDialogs {

    /**
     * Read from the Spring context holder once, at class initialisation; every dialog text below
     * is resolved through it as a binding rather than a plain String.
     */
    private static final UiComponentsStringProvider stringProvider = UiSpringContext.getStringProvider();

    /**
     * Shows a report-icon dialog with Cancel as the back button and Edit Protocol as the primary
     * button; actionRunnable is attached only to the primary button.
     */
    public static void showInvalidErrorMessage(final Runnable actionRunnable) {
        errorMessage(ErrorMessageInfo.builder()
            .icon(REPORT)
            .warningMessage(getString(PROTOCOL_CANNOT_BE_EXECUTED))
            .explanationMessage(getString(RESOLVE_ALL_ISSUES))
            .backButtonInfo(secondaryButtonInfo(getString(CANCEL)))
            .actionButtonInfo(primaryButtonInfo(getString(EDIT_PROTOCOL), actionRunnable))
            .build()).show();
    }

    /**
     * Informational variant with a single OK button and no caller action, so closing the dialog is
     * the only outcome.
     */
    public static void showProtocolNotAllowedForInstrumentErrorMessage() {
        errorMessage(ErrorMessageInfo.builder()
            .icon(REPORT)
            .warningMessage(getString(PROTOCOL_CANNOT_BE_EXECUTED))
            .explanationMessage(getString(PROTOCOL_RUN_NOT_ALLOWED))
            .singleActionButtonInfo(secondaryButtonInfo(getString(OK)))
            .build()).show();
    }

    /**
     * Only this dialog sets a fixed id on the shown message; the primary button runs
     * actionRunnable, while Cancel is given no action here.
     */
    public static void showIncompatibleLabwaresMessage(final List<String> incompatibleMagnetHeadNames, final Runnable actionRunnable) {
        errorMessage(ErrorMessageInfo.builder()
            .icon(ALERT)
            .warningMessage(getString(INCOMPATIBLE_MAGNET_HEADS))
            .additionalContent(additionalContent(incompatibleMagnetHeadNames))
            .backButtonInfo(secondaryButtonInfo(getString(CANCEL)))
            .actionButtonInfo(primaryButtonInfo(getString(LOAD_MAGNET_HEAD), actionRunnable))
            .build()).id("IncompatibleLabwaresWarningMessage").show();
    }

    /**
     * Builds an outer box holding the instruction label and an inner box with one subtitle label
     * per name, in list order; an empty list yields an empty inner box, and a null list throws
     * when stream() is called.
     */
    private static Node additionalContent(final List<String> incompatibleMagnetHeadNames) {
        return QVBox.vbox(
            QLabel.body1(getString(INCOMPATIBLE_LABWARES_LOAD_INSTRUCTIONS)),
            QVBox.vbox(incompatibleMagnetHeadNames.stream().map(incompatibleLabwareName -> QLabel.subtitle1(bindString(incompatibleLabwareName)))).styleClasses("labware-names-box"))
            .styleClasses("additional-content");
    }

    /**
     * The caller decides which dialog is built from the info; here the info only sets the
     * secondary button action, which logs the click.
     */
    public static void showInitializationMissingWarningMessage(final Function<UnsafeInitializationWarningMessageInfo, ErrorMessage> errorMessageSupplier) {
        errorMessageSupplier.apply(UnsafeInitializationWarningMessageInfo.builder()
            .secondaryButtonAction(() -> log.info("Close button clicked"))
            .build()).show();
    }

    /**
     * Delegates entirely to the shared moving-components warning and passes navigationRunnable
     * through unchanged.
     */
    public static void showInitializationNotCorrectWarningMessage(final Runnable navigationRunnable) {
        dangerOfMovingComponentsWarningMessage(navigationRunnable).show();
    }

    /**
     * The plate handler direction is fixed to DOWN; only the primary button action comes from the
     * caller.
     */
    public static void showPrepCoverCollisionDangerWarningMessage(final Runnable primaryButtonRunnable){
        prepCoverCollisionWarningMessage(CollisionWarningMessageInfo.builder()
            .primaryButtonAction(primaryButtonRunnable)
            .movementDirection(PlateHandlerMovementDirection.DOWN).build()).show();
    }

    /**
     * Resolves an id plus optional format arguments to a binding; every call site in this class
     * passes no arguments.
     */
    private static StringBinding getString(final UiComponentsStringId stringId, final Object... args) {
        return stringProvider.getStringBinding(stringId, args);
    }
}
