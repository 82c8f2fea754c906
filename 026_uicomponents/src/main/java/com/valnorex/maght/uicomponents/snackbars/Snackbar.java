/*
 * Builds a notification bar from a severity icon, a wrapping message label and a borderless close
 * button. Static factories pick the icon and the style class for success, info, warning and error.
 * Both show and the close button hand this instance to the SnackbarManager bean looked up through
 * UiSpringContext, which performs the actual display and removal. The Lombok getter exposes the
 * display duration, which defaults to four seconds and is Duration.INDEFINITE for errors.
 */
package com.valnorex.maght.uicomponents.snackbars;

import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QButton;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.TextUtils;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import javafx.beans.value.ObservableStringValue;
import javafx.scene.control.ContentDisplay;
import javafx.util.Duration;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@Getter
public final class Snackbar extends QHBox {

    /**
     * This default is kept by the success, info and warning factories; only snackbarError replaces
     * it.
     */
    private Duration duration = Duration.seconds(4);

    private Snackbar(ObservableStringValue message, Icons iconType, String style) {

        getChildren().setAll(
            QVBox.vbox(
                QIcon.icon(iconType)
            ).styleClasses("type-icon-box"),
            hbox(
                QLabel.body1(message).wrapText(true)
            ).styleClasses("content-box"),
            QVBox.vbox(
                QButton.borderlessButton(
                    TextUtils.emptyString(),
                    event -> {
                        log.info("Snackbar close button clicked");
                        // Passes this same instance to the manager, so hiding is keyed to the
                        // object that was given to show.
                        UiSpringContext.getSnackbarManager().hide(this);
                    }
                )
                    .identifier("closeSnackbarButton")
                    .graphic(QIcon.icon(Icons.CLOSE))
                    .contentDisplay(ContentDisplay.GRAPHIC_ONLY)
                    .styleClasses("close-icon-button")
            ).styleClasses("close-icon-box")
        );

        // The severity style class is added after the children are set. Apart from the icon and
        // the duration, it is the only thing that differs between the four factories.
        styleClasses(style);
    }

    /**
     * Private and used only by snackbarError, so callers cannot change the duration after a
     * snackbar is created.
     */
    private Snackbar duration(Duration duration) {
        this.duration = duration;
        return this;
    }

    public void show() {
        UiSpringContext.getSnackbarManager().show(this);
    }

    public static Snackbar snackbarSuccess(ObservableStringValue message) {
        return new Snackbar(message, Icons.CHECK_CIRCLE, "snackbar-success");
    }

    public static Snackbar snackbarInfo(ObservableStringValue message) {
        return new Snackbar(message, Icons.INFO, "snackbar-info");
    }

    public static Snackbar snackbarWarning(ObservableStringValue message) {
        return new Snackbar(message, Icons.WARNING_AMBER, "snackbar-warning");
    }

    public static Snackbar snackbarError(ObservableStringValue message) {
        // Errors get Duration.INDEFINITE in place of the four-second default.
        return new Snackbar(message, Icons.REPORT_OUTLINE, "snackbar-error").duration(Duration.INDEFINITE);
    }
}
