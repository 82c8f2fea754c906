/*
 * Declares two Completable operations that the home view model runs.
 */
package com.valnorex.maght.editor.home;

import io.reactivex.rxjava3.core.Completable;

public interface DataInitializer {
    Completable initialize();
    Completable clearProtocols();
}
