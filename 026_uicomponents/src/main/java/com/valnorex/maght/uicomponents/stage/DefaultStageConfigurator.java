/*
 * Sets a stage to a fixed size and adds the application icon. The static method lets code outside
 * Spring apply the same setup without the bean.
 */
package com.valnorex.maght.uicomponents.stage;

import javafx.scene.image.Image;
import javafx.stage.Stage;

import lombok.NoArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@NoArgsConstructor
public class DefaultStageConfigurator implements StageConfigurator {

    private static final String LOGO_NAME = "logo.png";

    @Override
    public void configure(Stage stage) {
        configureStage(stage);
    }

    public static void configureStage(Stage stage) {
        stage.setResizable(false);
        // JavaFX resolves a URL without a scheme against the classpath. Each call appends one more
        // icon to the stage's icon list.
        stage.getIcons().add(new Image(LOGO_NAME));
    }
}
