/*
 * Shared scene width and height constants: 1280 by 720.
 */
package com.valnorex.maght.uicomponents.scene;

import lombok.experimental.UtilityClass;

@UtilityClass
public class SceneConfig {
    public static final int SCENE_WIDTH = 1280;
    public static final int SCENE_HEIGHT = 720;
}
