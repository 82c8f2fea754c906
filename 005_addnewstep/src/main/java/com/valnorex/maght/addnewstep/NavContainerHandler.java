/*
 * Callbacks that receive the newly created step operations and well contents panes.
 */
package com.valnorex.maght.addnewstep;

import javafx.scene.layout.Pane;

public interface NavContainerHandler {

    void onStepOperationsContainerCreate(final Pane container);

    void onWellContentsContainerCreate(final Pane container);
}
