/*
 * Prepares the main window once the JavaFX stage is ready. When a StageReadyEvent arrives it
 * configures the stage, wires it into the screen container and navigation controller, installs the
 * stage observer, opens the home screen and only then shows the window.
 */
package com.valnorex.maght;

import com.valnorex.maght.coreui.navigation.ScreenNavController;
import com.valnorex.maght.navigation.AppScreenContainer;
import com.valnorex.maght.navigation.navigators.MainAppNavigator;
import com.valnorex.maght.uicomponents.EditorStageConfigurator;
import com.valnorex.maght.uicomponents.stage.StageObserver;

import javafx.stage.Stage;

import lombok.RequiredArgsConstructor;

import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ApplicationStartedListener implements ApplicationListener<StageReadyEvent> {

    private final AppScreenContainer sceneContainer;

    private final ScreenNavController screenNavController;
    private final MainAppNavigator mainAppNavigator;

    private final EditorStageConfigurator stageConfigurator;

    private final StageObserver stageObserver;

    @Override
    public void onApplicationEvent(StageReadyEvent event) {
        Stage stage = event.getStage();
        stageConfigurator.configure(stage);
        sceneContainer.attachStage(stage);
        // Order matters here: the container gets the stage first, then the controller gets the
        // container, and all of this happens before the first navigation below.
        screenNavController.attachScreenContainer(sceneContainer);
        stageObserver.configure(stage);
        mainAppNavigator.navigateToHome();

        stage.show();
    }
}
