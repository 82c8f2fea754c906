/*
 * Abstracts creating a Scene around a given root node.
 */
package com.valnorex.maght.uicomponents.scene;

import javafx.scene.Parent;
import javafx.scene.Scene;

public interface SceneCreator {
    Scene createScene(Parent root);
}
