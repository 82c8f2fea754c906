/*
 * Runs a task once after a delay in milliseconds by letting a JavaFX PauseTransition finish, on
 * the JavaFX application thread.
 */
package com.valnorex.maght.uicomponents;

import javafx.animation.PauseTransition;
import javafx.util.Duration;

import lombok.experimental.UtilityClass;

@UtilityClass
public class UISchedulerUtils {

    public static void runDelayed(final Runnable runnable, final double delay) {
        final PauseTransition pause = new PauseTransition(Duration.millis(delay));
        pause.setOnFinished(event -> runnable.run());
        pause.play();
    }
}
