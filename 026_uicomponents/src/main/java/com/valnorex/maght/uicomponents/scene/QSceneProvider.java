/*
 * Builds and styles JavaFX scenes: configureNewScene gets a scene from the injected SceneCreator,
 * then configureScene tags root and scene with the theme id, installs every styling provider's
 * stylesheet by priority, and adds a font style class looked up through the UI string provider.
 */
package com.valnorex.maght.uicomponents.scene;

import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;
import com.valnorex.maght.uicomponents.styles.SceneStylingProvider;

import java.net.URL;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import javafx.scene.Parent;
import javafx.scene.Scene;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class QSceneProvider {

    @Autowired
    private List<SceneStylingProvider> stylingProviders;

    @Autowired
    private SceneCreator sceneCreator;

    /**
     * Theme id, ValnorexEmbedded when application.theme is absent; used as the root's CSS id and
     * as the scene's user data.
     */
    @Value("${application.theme:ValnorexEmbedded}")
    private String themeId;

    public Scene configureNewScene(final Parent root) {
        Scene scene = sceneCreator.createScene(root);
        configureScene(scene, root);
        return scene;
    }

    public void configureScene(final Scene scene, final Parent root) {
        root.setId(themeId);
        scene.setRoot(root);
        scene.setUserData(themeId);

        // Ascending priority puts lower values earlier in the list; providers returning null
        // styles are skipped, and setAll replaces any stylesheets already on the scene.
        final String[] stylesheetsUrlStrings = stylingProviders.stream()
                .sorted(Comparator.comparingInt(SceneStylingProvider::getPriority))
                .map(SceneStylingProvider::getStyles)
                .filter(Objects::nonNull)
                .map(URL::toExternalForm)
                .toArray(String[]::new);
        scene.getStylesheets().setAll(stylesheetsUrlStrings);

        root.getStyleClass().add(UiSpringContext.getStringProvider().getStringBinding(UiComponentsStringId.FONTS_NAME).get());
    }
}
