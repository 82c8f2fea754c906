/*
 * Creates every editor scene at a fixed 1280 by 696 size, with the height kept as a public
 * constant.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.uicomponents.scene.SceneCreator;

import javafx.scene.Parent;
import javafx.scene.Scene;

import org.springframework.stereotype.Component;

@Component
public class EditorSceneCreator implements SceneCreator {
    public static final int EDITOR_SCENE_HEIGHT = 696;

    @Override
    public Scene createScene(final Parent root) {
        return new Scene(root, 1280.0, EDITOR_SCENE_HEIGHT);
    }
}
