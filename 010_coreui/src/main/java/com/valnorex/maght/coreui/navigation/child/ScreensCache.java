/*
 * Keeps an ordered list of screen entries, matched by screen equality, so child navigation can
 * find a screen it opened earlier and restore it. put skips a screen that is already held, get
 * returns the first match, and clear detaches each held screen before emptying the list.
 */
package com.valnorex.maght.coreui.navigation.child;

import com.valnorex.maght.coreui.navigation.BaseScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Wrapper for a list of ScreenData.
 * Used to cache already opened screens during navigation so they are restored instead of recreated.
 */
@Component
@Scope("prototype")
class ScreensCache {
	private final List<ScreenData> cache = new ArrayList<>();

	void put(final ScreenData screenData) {
		// A second entry for the same screen is dropped, so the first event mapper stored for it
		// is kept.
		if (isCached(screenData)) {
			return;
		}
		cache.add(screenData);
	}

	Optional<ScreenData> get(final BaseScreen<?> screen) {
		return cache.stream()
				.filter(screenData -> screenData.hasScreen(screen))
				.findFirst();
	}

	void clear() {
		// Detaching comes before clearing because each screen's onDetached callback is reached
		// only through the list.
		cache.forEach(ScreenData::detachScreen);
		cache.clear();
	}

	private boolean isCached(final ScreenData screenData) {
		return get(screenData.baseScreen()).isPresent();
	}

	@Override
	public String toString() {
		// For cached screens A and B this yields "[A, B]"; for an empty cache it yields "[]".
		String joinedCacheString = cache.stream()
				.map(screenData -> screenData.baseScreen().getSimpleName())
				.collect(Collectors.joining(", "));

		return "[" + joinedCacheString + "]";
	}
}
