/*
 * Builds a screen on the io scheduler and delivers the result or error to callbacks on the main
 * scheduler.
 */
package com.valnorex.maght.coreui.navigation;

import com.valnorex.maght.core.schedulers.AppSchedulers;

import io.reactivex.rxjava3.core.Single;

import java.util.concurrent.Callable;
import java.util.function.Consumer;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@RequiredArgsConstructor
@Component
public class ScreenOnIOCreator {

    private final AppSchedulers schedulers;

    public <T extends BaseScreen<?>> void create(final Callable<T> screenCreator, final Consumer<T> onScreenCreated, final Consumer<Throwable> onError) {
        // subscribeOn runs the callable on io, and observeOn moves both callbacks to main. A
        // thrown exception, or a null result, reaches onError.
        Single.fromCallable(screenCreator)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.main())
                .subscribe(
                        onScreenCreated::accept,
                        onError::accept
                );
    }
}
