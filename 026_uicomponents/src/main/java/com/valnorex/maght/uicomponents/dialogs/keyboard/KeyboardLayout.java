/*
 * Produces the key area view, wiring its keys through the given builder.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard;

import javafx.scene.Node;

public interface KeyboardLayout {

    Node produceView(KeyboardElementBuilder builder);
}
