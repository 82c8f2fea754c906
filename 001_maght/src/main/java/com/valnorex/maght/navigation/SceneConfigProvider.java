/*
 * Supplies a fixed 1280 by 720 view size through ViewConfig, returning width and height as
 * constants.
 */
package com.valnorex.maght.navigation;

import com.valnorex.maght.coreui.navigation.transition.ViewConfig;

import org.springframework.stereotype.Component;

@Component
public class SceneConfigProvider implements ViewConfig {

    @Override
    public int getHeight() {
        return 720;
    }

    @Override
    public int getWidth() {
        return 1280;
    }
}
