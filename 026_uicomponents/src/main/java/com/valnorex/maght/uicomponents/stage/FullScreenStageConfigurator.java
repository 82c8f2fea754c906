/*
 * Puts a stage into non-resizable full-screen mode that the user cannot leave by keyboard. The
 * static method applies the same setup without the bean.
 */
package com.valnorex.maght.uicomponents.stage;

import javafx.scene.input.KeyCombination;
import javafx.stage.Stage;

import org.springframework.stereotype.Component;

@Component
public class FullScreenStageConfigurator implements StageConfigurator {

    @Override
    public void configure(Stage stage) {
        configureStage(stage);
    }

    public static void configureStage(Stage stage) {
        stage.setResizable(false);
        stage.setFullScreen(true);
        // NO_MATCH disables the default exit key, so only code can take the stage out of full
        // screen.
        stage.setFullScreenExitKeyCombination(KeyCombination.NO_MATCH);
    }
}
