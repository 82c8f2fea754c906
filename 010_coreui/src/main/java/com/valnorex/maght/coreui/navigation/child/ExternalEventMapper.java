package com.valnorex.maght.coreui.navigation.child;

import com.valnorex.maght.coreui.view.ExternalEvent;

/**
 * Specifies a contract for mapper that can be injected during navigation to new screen.
 * It's used to map input external events so they can be consumed by target screen.
 */
public interface ExternalEventMapper {
	/**
	 * This runs on every event sent while its screen is the current one.
	 */
	ExternalEvent map(ExternalEvent externalEvent);
}
