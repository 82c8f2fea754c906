package com.valnorex.maght.coreui.navigation.child;

import com.valnorex.maght.coreui.navigation.ScreenContainer;

import javafx.scene.layout.Pane;

/**
 * Specifies methods used to communicate between navigation controller and view container.
 */
public interface ChildScreenContainer extends ScreenContainer {
	void attachRootView(Pane viewContainer);

	/**
	 * False makes every later navigation throw IllegalStateException, so attachRootView must run
	 * before the first navigateTo.
	 */
	boolean hasRootView();

	void clear();
}
