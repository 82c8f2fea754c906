/*
 * Supplies integer heights; StageObserver subtracts getStatusBarHeight from the scene height.
 */
package com.valnorex.maght.uicomponents.stage;

public interface StatusBarHeightProvider {

    int getStatusBarHeight();

    int getScreenshotTouchAreaHeight();
}
