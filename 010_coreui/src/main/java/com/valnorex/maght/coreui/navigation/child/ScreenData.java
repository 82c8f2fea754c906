package com.valnorex.maght.coreui.navigation.child;

import com.valnorex.maght.coreui.navigation.BaseScreen;

/**
 * Wrapper for data associated with {@link com.valnorex.maght.coreui.navigation.BaseScreen}.
 * Currently, only ExternalEventMapper is associated with screen but it's more convenient to wrap it using a record.
 * Record can be extended with more data if needed.
 */
public record ScreenData(
		BaseScreen<?> baseScreen,
		ExternalEventMapper eventMapper
) {
	/**
	 * Only the screen's equals counts and the mapper is ignored, so two entries for one screen
	 * match the same lookup.
	 */
	boolean hasScreen(final BaseScreen<?> screen) {
		return baseScreen.equals(screen);
	}

	void attachScreen() {
		baseScreen.onAttached();
	}

	void activateScreen() {
		baseScreen.onActivated();
	}

	void deactivateScreen() {
		baseScreen.onDeactivated();
	}

	void detachScreen() {
		baseScreen.onDetached();
	}
}
