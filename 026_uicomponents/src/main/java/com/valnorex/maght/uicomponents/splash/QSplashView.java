/*
 * Builds a splash screen column with two groups: a logo image above a progress bar, and then a
 * title and a subtitle bound to observable strings. The created progress bar is handed to the
 * caller's extractor instead of being kept by the view. This lets the caller drive progress after
 * the view is built, while the view holds no reference to the bar.
 */
package com.valnorex.maght.uicomponents.splash;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.QImageView;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.progress.QProgressBar;

import javafx.beans.value.ObservableStringValue;

public class QSplashView extends QVBox {

    /**
     * Resource name of the logo image; QImageView does the lookup of this name.
     */
    private static final String VALNOREX_LOGO_IMAGE = "valnorex-logo-high-definition.png";

    private QSplashView(ObservableStringValue title, ObservableStringValue subtitle, Extractor<QProgressBar> qProgressBarExtractor) {

        styleClasses("q-splash-view");

        getChildren().setAll(
            vbox(
                QImageView.imageView(VALNOREX_LOGO_IMAGE, 251, 295, true),
                QProgressBar.progressBar().extractProgressBar(qProgressBarExtractor)
            ).styleClasses("splash-logo-container"),
            vbox(
                QLabel.header1(title),
                QLabel.body1(subtitle)
            )
                .styleClasses("splash-info-container")
        );
    }

    public static QSplashView splashView(
        ObservableStringValue title,
        ObservableStringValue subtitle,
        Extractor<QProgressBar> qProgressBarExtractor
    ) {
        return new QSplashView(title, subtitle, qProgressBarExtractor);
    }
}
