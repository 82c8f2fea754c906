/*
 * Shows and later closes a transparent splash window with the app name, the version from
 * AppVersionLoader and a progress bar. show must run before close, because close uses the stage
 * that show creates. The progress bar reference arrives through a callback while the view is built
 * and is used only to stop its animation on close.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.config.AppVersionLoader;
import com.valnorex.maght.uicomponents.progress.QProgressBar;
import com.valnorex.maght.uicomponents.splash.QSplashView;
import com.valnorex.maght.uicomponents.stage.DefaultStageConfigurator;
import com.valnorex.maght.uicomponents.styles.UIComponentsSceneStylingProvider;

import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class InitSplashScreen {

    private static final int SPLASH_SCENE_HEIGHT = 728;
    private static final String THEME_ID = "ValnorexEmbedded";
    private static final String APP_NAME = "QIAsprint Connect Manager Software";
    private Stage stage;
    private QProgressBar splashProgressBar;

    public void show() {
        stage = new Stage(StageStyle.TRANSPARENT);
        QVBox rootView = createSplashScreenView().id(THEME_ID);
        Scene scene = createScene(rootView);
        DefaultStageConfigurator.configureStage(stage);
        stage.setScene(scene);
        stage.show();
    }

    private Scene createScene(final Parent root) {
        // The transparent fill together with the TRANSPARENT stage style leaves only the view's
        // own painted areas visible.
        Scene scene = new Scene(root, 1280.0, SPLASH_SCENE_HEIGHT);
        scene.setFill(Color.TRANSPARENT);
        scene.getStylesheets().add(UIComponentsSceneStylingProvider.STYLES.toExternalForm());
        return scene;
    }

    private QVBox createSplashScreenView() {
        return QSplashView.splashView(
                TextUtils.bindString(APP_NAME),
                TextUtils.bindString(String.format("Version %s", AppVersionLoader.loadVersion())),
                progressBar -> {
                    // Stored only if the splash view invokes this callback, which is why close
                    // checks it for null.
                    this.splashProgressBar = progressBar;
                }).height(SPLASH_SCENE_HEIGHT);
    }

    public void close() {
        if (splashProgressBar != null) {
            // Stops the animation before the stage closes, so nothing keeps animating after the
            // window goes away.
            splashProgressBar.stopAnimation();
        }
        stage.close();
    }
}
