/*
 * Marks view events; isTraceable defaults to true, and implementations may override it.
 */
package com.valnorex.maght.coreui.view;

public interface ViewEvent {

	default boolean isTraceable() {
		return true;
	}

}
