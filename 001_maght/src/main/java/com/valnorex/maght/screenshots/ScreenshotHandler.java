/*
 * Captures a JavaFX node as an image, writes it as a PNG to a new screenshot file, and reports the
 * outcome with a snackbar. The capture runs on the main scheduler and the file writing on the io
 * scheduler. The result is then handled back on main, where a success or error snackbar is shown
 * and logged. Only one run is tracked at a time, in the stored subscription.
 */
package com.valnorex.maght.screenshots;

import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.texts.StringProvider;
import com.valnorex.maght.uicomponents.ScreenshotUtils;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;

import java.awt.image.RenderedImage;
import java.io.File;

import javafx.scene.Node;

import javax.imageio.ImageIO;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

import static com.valnorex.maght.screenshots.ScreenshotFileCreator.PNG_FORMAT;
import static com.valnorex.maght.uicomponents.SharedAppStringId.SCREENSHOT_NOT_SAVED;
import static com.valnorex.maght.uicomponents.SharedAppStringId.SCREENSHOT_SAVED;
import static com.valnorex.maght.uicomponents.snackbars.Snackbar.snackbarError;
import static com.valnorex.maght.uicomponents.snackbars.Snackbar.snackbarSuccess;
import static java.util.Objects.nonNull;

@Slf4j
@Component
@RequiredArgsConstructor
public class ScreenshotHandler {

    private final ScreenshotFileCreator screenshotFileCreator;
    private final AppSchedulers schedulers;
    private final StringProvider stringProvider;
    /**
     * Holds the subscription of the latest run, so that a new request can cancel one that is still
     * in progress.
     */
    private Disposable screenshotDisposable;

    public void takeAndSaveScreenshot(final Node rootNode) {
        // A run that is still pending is disposed before the new one starts, so only the latest
        // request shows a snackbar.
        if (nonNull(screenshotDisposable) && !screenshotDisposable.isDisposed()) {
            screenshotDisposable.dispose();
        }

        // An error at any step, whether in the capture, the file creation or the image write,
        // reaches the error callback below.
        screenshotDisposable = takeScreenshot(rootNode)
                .subscribeOn(schedulers.main())
                .observeOn(schedulers.io())
                .flatMap(this::saveScreenshot)
                .observeOn(schedulers.main())
                .subscribe(
                        fileName -> {
                            log.info("Screenshot saved to file. File name: {}", fileName);

                            snackbarSuccess(stringProvider.getStringBinding(SCREENSHOT_SAVED.getId()))
                                    .show();
                        },
                        throwable -> {
                            log.error("Error while taking screenshot", throwable);

                            snackbarError(stringProvider.getStringBinding(SCREENSHOT_NOT_SAVED.getId()))
                                    .show();
                        }
                );
    }

    private Single<RenderedImage> takeScreenshot(final Node rootNode) {
        return Single.fromCallable(() -> ScreenshotUtils.takeNodeScreenshot(rootNode))
                .doOnSuccess(ignored -> log.info("Screenshot from root node taken"));
    }

    private Single<String> saveScreenshot(final RenderedImage screenshotImage) {
        // The file is created here, inside the callable, so an IOException from
        // ScreenshotFileCreator becomes an error signal of this Single.
        return Single.fromCallable(() -> {
            log.info("Saving screenshot to file...");

            final File screenshotFile = screenshotFileCreator.createNew();
            ImageIO.write(screenshotImage, PNG_FORMAT, screenshotFile);

            // Only the file name, not the full path, travels down to the success log.
            return screenshotFile.getName();
        });
    }
}
