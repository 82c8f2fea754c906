/*
 * Keeps the keyboard's key area in step with the current input. Each new input's own layout is
 * rendered into the container and replaces the old keys. The property must hold a non-null input
 * whenever it is read. Each attachViewContainer call registers another listener.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard;

import com.valnorex.maght.uicomponents.control.input.TextInput;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.scene.layout.Pane;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class KeyboardLayoutManager {

    private final ReadOnlyObjectProperty<TextInput> inputControlProperty;
    private final KeyboardElementBuilder elementBuilder;

    public void attachViewContainer(final Pane viewContainer) {
        inputControlProperty.addListener((observable, oldValue, newValue) -> updatePane(viewContainer, newValue));
        updatePane(viewContainer, inputControlProperty.get());
    }

    private void updatePane(final Pane viewContainer, final TextInput textInput) {
        KeyboardLayout keyboardLayout = textInput.getKeyboardLayout();
        viewContainer.getChildren().setAll(keyboardLayout.produceView(elementBuilder));
    }
}
