package com.valnorex.maght.coreui.navigation.child;

import com.valnorex.maght.coreui.navigation.BaseScreen;
import com.valnorex.maght.coreui.navigation.NavTargetType;
import com.valnorex.maght.coreui.navigation.transition.TransitionMode;
import com.valnorex.maght.coreui.view.ExternalEvent;

import java.util.Optional;

import javafx.scene.layout.Pane;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Navigation controller for screens that are displayed inside another view.
 * ChildNavController doesn't possess a stack. Therefore, opened screens cannot be closed.
 * LIFO nature of navigation is not guaranteed too. Returning to previous screen is performed by restoring a screen data from a cache.
 *
 * Switching to some screen doesn't imply destroying other screens. {@link ChildScreenContainer} is used to switch between views corresponding to screens opened via child navigation.
 */
@Slf4j
@Component
@Scope("prototype")
@RequiredArgsConstructor
public class ChildScreenNavController {
	/**
	 * This is the identity mapper: events reach the screen unchanged when no mapper is given.
	 */
	private static final ExternalEventMapper EMPTY_MAPPER = externalEvent -> externalEvent;
	private final ChildScreenContainer screenContainer;
	private final ScreensCache screensCache;
	/**
	 * This stays null until the first navigateTo, so sendExternalEvent before that throws
	 * NullPointerException.
	 */
	private ScreenData currentScreenData;

	public void attachViewContainer(final Pane viewContainer) {
		screenContainer.attachRootView(viewContainer);
	}

	public void sendExternalEvent(final ExternalEvent externalEvent) {
		BaseScreen<?> currentScreen = currentScreenData.baseScreen();
		ExternalEventMapper eventMapper = currentScreenData.eventMapper();

		ExternalEvent mappedEvent = eventMapper.map(externalEvent);
		currentScreen.handleExternalEvent(mappedEvent);
	}

	public void navigateTo(final BaseScreen<?> destination) {
		navigateTo(destination, EMPTY_MAPPER);
	}

	/**
	 * The first call only creates and attaches the screen. Later calls cache the current screen
	 * first, then restore the target from the cache or create it. Navigating to the screen already
	 * shown does nothing.
	 */
	public void navigateTo(final BaseScreen<?> destination, final ExternalEventMapper eventMapper) {
		if (currentScreenData == null) {
			log.info("Navigating to {}", destination.getSimpleName());
			setCurrentScreen(new ScreenData(destination, eventMapper), NavTargetType.NEW);
			currentScreenData.attachScreen();
			return;
		}
		// The comparison uses equals on the screen, so a screen equal to the current one counts as
		// already shown.
		if (currentScreenData.hasScreen(destination)) {
			return;
		}

		log.info("Navigating to {}", destination.getSimpleName());
		// The current screen is cached before the lookup, so returning to it later restores it
		// instead of creating a new instance.
		screensCache.put(currentScreenData);
		logCache();

		Optional<ScreenData> cachedTargetScreenData = screensCache.get(destination);
		if (cachedTargetScreenData.isPresent()) {
			// A restored screen keeps the mapper it was first cached with; the mapper passed to
			// this call is ignored.
			restoreScreen(cachedTargetScreenData.get());
		} else {
			navigateToNewScreen(destination, eventMapper);
		}
	}

	private void restoreScreen(final ScreenData targetScreenData) {
		currentScreenData.deactivateScreen();

		// onRestored runs before the container switches views and before onActivated.
		targetScreenData.baseScreen().onRestored();
		setCurrentScreen(targetScreenData, NavTargetType.RESTORE);

		currentScreenData.activateScreen();
	}

	private void navigateToNewScreen(final BaseScreen<?> destination, final ExternalEventMapper eventMapper) {
		currentScreenData.deactivateScreen();

		// The container renders the screen before onAttached runs. If rendering throws, the screen
		// is never attached.
		setCurrentScreen(new ScreenData(destination, eventMapper), NavTargetType.NEW);
		currentScreenData.attachScreen();
	}

	private void setCurrentScreen(final ScreenData screenData, final NavTargetType navTargetType) {
		currentScreenData = screenData;
		updateScreenContainer(navTargetType);
	}

	private void updateScreenContainer(final NavTargetType navTargetType) {
		if (!screenContainer.hasRootView() || currentScreenData == null) {
			throw new IllegalStateException("No container for screen available. Cannot render target view");
		}

		screenContainer.updateScreen(currentScreenData.baseScreen(), navTargetType, TransitionMode.NONE);
	}

	public void onActivated() {
		if (currentScreenData != null) {
			currentScreenData.activateScreen();
		}
	}

	public void onDeactivated() {
		if (currentScreenData != null) {
			currentScreenData.deactivateScreen();
		}
	}

	/**
	 * The current screen is detached first unless the cache holds it, then the container is cleared,
	 * then the cache detaches every screen it holds.
	 */
	public void onDetached() {
		if (currentScreenData != null && !screensCache.get(currentScreenData.baseScreen()).isPresent()) {
			currentScreenData.detachScreen();
		}

		screenContainer.clear();
		screensCache.clear();
	}

	private void logCache() {
		log.debug("Cached screens: " + screensCache.toString());
	}
}
