package com.valnorex.maght.core.schedulers;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import javafx.application.Platform;

import lombok.experimental.UtilityClass;

@UtilityClass
public class JavaFxScheduler {

    private static final Scheduler PLATFORM = Schedulers.from(Platform::runLater);

    /**
     * Runs work on the JavaFX application thread.
     */
    public static Scheduler platform() {
        return PLATFORM;
    }
}
