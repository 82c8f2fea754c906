/*
 * Exposes a single value, the status bar height, as a double.
 */
package com.valnorex.maght.uicomponents.control.input;

public interface DialogSceneDataProvider {
    double getStatusBarHeight();
}
