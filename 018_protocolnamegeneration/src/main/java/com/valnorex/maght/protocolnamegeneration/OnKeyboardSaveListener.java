/*
 * Handles the keyboard's action key: on its release, the edited text is pushed into the view model
 * field chosen by the input's order, and then the input is saved and the keyboard closed. Every
 * other key event returns false and is left untouched. These updates pass false as the second
 * argument, while the screen's own field listeners pass true for the same fields.
 */
package com.valnorex.maght.protocolnamegeneration;

import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.converters.NumberStringConverter;
import com.valnorex.maght.uicomponents.dialogs.keyboard.InputController;
import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent;
import com.valnorex.maght.uicomponents.dialogs.keyboard.listeners.OnKeyboardClickListener;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@RequiredArgsConstructor
public class OnKeyboardSaveListener implements OnKeyboardClickListener {

    private final ProtocolNameGenerationViewModel viewModel;

    @Override
    public boolean handle(final Keyboard keyboard, final KeyboardEvent event) {
        @SuppressWarnings("unchecked")
        final TextInput input = keyboard.getInput();
        @SuppressWarnings("unchecked")
        final InputController inputController = keyboard.getInputController();
        final String inputText = input.getText();

        // Only the release of the action key counts; presses and all other keys fall through to
        // return false.
        if (event.isReleased() && event.code() == KeyboardEvent.EventCode.CODE_ACTION) {
            switch (input.getOrder()) {
                case InputOrder.KIT_NAME -> viewModel.updateKitName(inputText, false);
                // Volume text is parsed with NumberStringConverter and cut to an int by intValue,
                // so a parsed 12.7 would become 12.
                case InputOrder.SAMPLE_VOLUME -> viewModel.updateSampleVolume(new NumberStringConverter().fromString(inputText).intValue(), false);
                case InputOrder.ELUTION_VOLUME -> viewModel.updateElutionVolume(new NumberStringConverter().fromString(inputText).intValue(), false);
                case InputOrder.VERSION -> viewModel.updateFileVersion(inputText, false);
                // An unknown order is only logged; the input is still saved and the keyboard still
                // closed below.
                default -> log.error("Incorrect input order");
            }

            inputController.save();
            keyboard.close();
            return true;
        }

        return false;
    }

}
