package com.valnorex.maght.core.schedulers;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.springframework.stereotype.Component;

/**
 * The schedulers the view models work on: io() for blocking work, main() for the JavaFX thread.
 */
@Component
public class AppSchedulers {

    public Scheduler io() {
        return Schedulers.io();
    }

    public Scheduler main() {
        return JavaFxScheduler.platform();
    }
}
