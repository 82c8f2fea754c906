/*
 * Boots the JavaFX side of the app. A splash screen shows while the Spring context is built on an
 * IO thread. Back on the FX thread, it starts the single-instance server, announces the ready
 * stage, forwards a first launch argument as a file-open request and closes the splash. Shutdown,
 * whether normal or after a failed start, releases the subscription, the server and the context in
 * turn and then exits the process.
 */
package com.valnorex.maght;

import com.valnorex.maght.core.schedulers.JavaFxScheduler;
import com.valnorex.maght.uicomponents.InitSplashScreen;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.stage.Stage;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

@Slf4j
public class FxMainApplication extends Application {

    private ConfigurableApplicationContext context;
    private SingleInstanceManager singleInstanceManager;
    private Disposable springInitializerDisposable;

    @Override
    public void start(Stage primaryStage) {
        var initSplashScreen = new InitSplashScreen();
        initSplashScreen.show();

        // The context field is written on the IO thread and is read only after observeOn has
        // switched to the FX thread, once the Completable has finished.
        springInitializerDisposable = Completable.fromRunnable(() -> context = createSpringContext())
            .subscribeOn(Schedulers.io())
            .observeOn(JavaFxScheduler.platform())
            .subscribe(() -> {
                startSingleInstanceManager();
                // Spring delivers events synchronously by default, so the stage-ready listener has
                // configured and shown the window before the file-open event below is handled.
                context.publishEvent(new StageReadyEvent(primaryStage));
                List<String> args = getParameters().getRaw();
                if (!args.isEmpty()) {
                    context.publishEvent(new FileOpenRequestEvent(args.get(0)));
                }
                initSplashScreen.close();
            }, throwable -> {
                log.error("Could not create spring context", throwable);
                stop();
            });
    }

    @Override
    public void stop() {
        // Each resource is null-checked because stop can run from the error path before the server
        // or the context exists.
        if (springInitializerDisposable != null && !springInitializerDisposable.isDisposed()) {
            springInitializerDisposable.dispose();
        }

        if (singleInstanceManager != null) {
            singleInstanceManager.stop();
        }

        if (context != null) {
            context.close();
        }

        Platform.exit();
        System.exit(0);
    }

    private void startSingleInstanceManager() {
        singleInstanceManager = new SingleInstanceManager(
            filePath -> context.publishEvent(new FileOpenRequestEvent(filePath)));
        singleInstanceManager.startServer();
    }

    private ConfigurableApplicationContext createSpringContext() {
        return new SpringApplicationBuilder()
            .sources(ProtocolEditorApplication.class)
            .initializers(applicationContext -> {
            })
            .build()
            .run(getParameters().getRaw().toArray(new String[0]));
    }
}
