/*
 * Tracks the current screen and a back-stack list, and drives each screen's lifecycle and the
 * ScreenContainer on every move. A forward move pushes the current screen, deactivates it, then
 * attaches the destination. A back move detaches the current screen, pops the previous one and
 * reactivates it. attachScreenContainer must be called before the first navigation, or
 * updateScreenContainer throws IllegalStateException.
 */
package com.valnorex.maght.coreui.navigation;

import static com.valnorex.maght.coreui.navigation.NavTargetType.NEW;
import static com.valnorex.maght.coreui.navigation.NavTargetType.RESTORE;
import static java.util.Objects.nonNull;

import com.valnorex.maght.coreui.navigation.transition.TransitionMode;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Component
@Slf4j
public class ScreenNavController {

    @Getter
    private BaseScreen<?> currentScreen;
    /**
     * The last element is the top. Screens here are deactivated but not detached, so their view
     * states keep caching.
     */
    private final List<BaseScreen<?>> backStackScreens = new ArrayList<>();
    private ScreenContainer screenContainer;

    public void attachScreenContainer(ScreenContainer screenContainer) {
        this.screenContainer = screenContainer;
    }

    public void navigateTo(final BaseScreen<?> destination) {
        navigateTo(destination, TransitionMode.NONE);
    }

    public void navigateTo(final BaseScreen<?> destination, final BaseScreen<?> popBackStackTarget) {
        // contains compares by class. If the target is absent, the controller only warns and still
        // navigates forward without popping.
        if (!backStackScreens.contains(popBackStackTarget)) {
            log.warn("The backStack does not contain {}. Cannot navigate back to it", popBackStackTarget);
        } else {
            // Example: with stack [A, B], current C and target A, C is detached and B restored,
            // then B is detached and A restored. The destination is then pushed on top of A.
            while (!backStackScreens.isEmpty() && !popBackStackTarget.equals(currentScreen)) {
                navigateBack();
            }
        }
        navigateTo(destination);
    }

    public void navigateTo(final BaseScreen<?> destination, final TransitionMode transitionMode) {
        // setup first screen
        if (currentScreen == null) {
            log.info("Navigating to {}", destination.getSimpleName());
            // The first screen is not pushed, and its transition is always NONE.
            setCurrentScreen(destination, NEW, TransitionMode.NONE);
            currentScreen.onAttached();
            return;
        }

        // This also matches a new instance of the same screen class, so nothing happens.
        if (destination.equals(currentScreen)) {
            return;
        }

        // regular setup
        log.info("Navigating to {}", destination.getSimpleName());
        backStackScreens.add(currentScreen);
        logBackStack();
        currentScreen.onDeactivated();
        setCurrentScreen(destination, NEW, transitionMode);
        currentScreen.onAttached();
    }

    public void navigateBack() {
        if (backStackScreens.isEmpty()) {
            log.warn("Cannot navigate back. The backStack is empty");
        } else {
            BaseScreen<?> previousScreen = backStackScreens.get(backStackScreens.size() - 1);
            log.info("Navigating back to {}", previousScreen.getSimpleName());
            // The current screen is detached before the container shows the previous one. The
            // previous screen is then removed from the stack and activated last.
            currentScreen.onDetached();
            setCurrentScreen(previousScreen, RESTORE, TransitionMode.NONE);
            backStackScreens.remove(backStackScreens.size() - 1);
            logBackStack();
            currentScreen.onActivated();
        }
    }

    private void setCurrentScreen(final BaseScreen<?> destination,NavTargetType navTargetType, TransitionMode transitionMode) {
        currentScreen = destination;
        updateScreenContainer(navTargetType, transitionMode);
    }

    private void updateScreenContainer(final NavTargetType navTargetType, TransitionMode transitionMode) {
        if(nonNull(screenContainer) && nonNull(currentScreen)){
            screenContainer.updateScreen(currentScreen, navTargetType, transitionMode);
        } else {
            throw new IllegalStateException("No container for screen available. Cannot render target view");
        }
    }

    private void logBackStack() {
        log.debug("Screens on backstack: [" + backStackScreens.stream().map(BaseScreen::getSimpleName).collect(Collectors.joining(", ")) + "]");
    }
}
