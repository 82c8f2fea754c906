/*
 * Tells the ScreenContainer whether a screen is new or restored from the back stack.
 */
package com.valnorex.maght.coreui.navigation;

public enum NavTargetType {
    RESTORE, NEW
}
