/*
 * Pairs an input's display node and keyboard node with a manipulator for editing its text.
 */
package com.valnorex.maght.uicomponents.control.input;

import javafx.scene.Node;

public interface TextInputControl {

    InputManipulator getInputManipulator();

    Node getView();

    Node getKeyboardView();
}
