/*
 * Declares the two navigation targets reached from the home screen's tiles.
 */
package com.valnorex.maght.editor.home;

import java.io.File;

public interface HomeNavigator {
    void navigateToEditProtocol(File protocolFile);
    void navigateToCreateProtocol();
}
