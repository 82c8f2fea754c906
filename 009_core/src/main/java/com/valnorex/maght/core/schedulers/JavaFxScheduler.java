package com.valnorex.maght.core.schedulers;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import javafx.application.Platform;

import lombok.experimental.UtilityClass;

@UtilityClass
public class JavaFxScheduler {

    private static final Scheduler PLATFORM = Schedulers.from(runnable -> {
        if (Platform.isFxApplicationThread()) {
            runnable.run();
        } else {
            Platform.runLater(runnable);
        }
    });

    /**
     * Runs work on the JavaFX application thread: in place when called on it (screens lay out and
     * scroll right after building child screens), otherwise later through Platform.runLater.
     */
    public static Scheduler platform() {
        return PLATFORM;
    }
}
