/*
 * Renders each screen change from ScreenNavController. Back navigation always passes RESTORE with
 * TransitionMode.NONE.
 */
package com.valnorex.maght.coreui.navigation;

import com.valnorex.maght.coreui.navigation.transition.TransitionMode;

public interface ScreenContainer {
    void updateScreen(final BaseScreen<?> baseScreen, final NavTargetType navTargetType, final TransitionMode transitionMode);
}
