/*
 * Declares one operation, navigateBack, with no arguments and no result.
 */
package com.valnorex.maght.coreui.navigation;

public interface CoreNavigator {

    void navigateBack();
}
