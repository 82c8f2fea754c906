/*
 * Supplies the view height and width used as slide-in offsets.
 */
package com.valnorex.maght.coreui.navigation.transition;

public interface ViewConfig {
	int getHeight();

	int getWidth();
}
