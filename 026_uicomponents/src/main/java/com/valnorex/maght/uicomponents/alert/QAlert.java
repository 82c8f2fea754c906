/*
 * Wraps a JavaFX Alert in a fluent builder. The static alert factory creates an alert with the
 * header cleared and the window icon set. Each chainable setter changes the wrapped alert and
 * returns the same instance. showAndWait then displays the alert and blocks until the user chooses
 * a button.
 */
package com.valnorex.maght.uicomponents.alert;

import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class QAlert {
    private static final String LOGO_NAME = "logo.png";

    private final Alert alert;

    private QAlert(final Alert.AlertType alertType) {
        this.alert = new Alert(alertType);
        this.headerText(null);
        setLogo();
    }

    private void setLogo() {
        // The dialog pane's window is cast to Stage so its icon list can be changed. The logo name
        // is not a URL, so JavaFX resolves it against the classpath.
        final Stage alertStage = (Stage) this.alert.getDialogPane().getScene().getWindow();
        alertStage.getIcons().add(new Image(LOGO_NAME));
    }

    public QAlert title(final String title) {
        this.alert.setTitle(title);
        return this;
    }

    public QAlert headerText(final String headerText) {
        this.alert.setHeaderText(headerText);
        return this;
    }

    public QAlert contentText(final String contentText) {
        this.alert.setContentText(contentText);
        return this;
    }

    public QAlert buttons(final ButtonType... buttons) {
        // setAll replaces the alert type's default buttons rather than adding to them.
        this.alert.getButtonTypes().setAll(buttons);
        return this;
    }

    public Optional<ButtonType> showAndWait() {
        return this.alert.showAndWait();
    }

    public static QAlert alert(final Alert.AlertType alertType) {
        return new QAlert(alertType);
    }
}
