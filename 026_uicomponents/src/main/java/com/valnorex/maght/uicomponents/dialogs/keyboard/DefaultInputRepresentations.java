/*
 * Maps each input representation to a factory that builds a keyboard-bound text control from a
 * given text input. Each enum constant holds a method reference to one of the private static
 * factories, and produce simply forwards to it. Every factory adds the required-field suffix from
 * the input and marks the control as part of the keyboard; most also add a clear icon, and the
 * plain field, password field and text area add a character counter.
 */
package com.valnorex.maght.uicomponents.dialogs.keyboard;

import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.TextUtils;
import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.UiComponentsStringProvider;
import com.valnorex.maght.uicomponents.control.input.QInput;
import com.valnorex.maght.uicomponents.control.input.QInputUtils;
import com.valnorex.maght.uicomponents.control.input.QTextArea;
import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.control.input.TextInputControl;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import javafx.geometry.Pos;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum DefaultInputRepresentations implements InputRepresentation {
    TEXT_AREA(DefaultInputRepresentations::textArea),
    TEXT_FIELD(DefaultInputRepresentations::inputField),
    NUMERIC_FIELD(DefaultInputRepresentations::numericField),
    PASSWORD_FIELD(DefaultInputRepresentations::passwordInputField),
    SCANNER_FIELD(DefaultInputRepresentations::scannerTextArea);

    /**
     * The factory chosen by the constant; calling produce on it runs the matching private static
     * method below.
     */
    private final InputRepresentation inputControlProducer;

    @Override
    public TextInputControl produce(final TextInput originalInput) {
        return inputControlProducer.produce(originalInput);
    }

    /**
     * Plain single-line field: a clear icon on the right and a character counter under the field.
     */
    private static TextInputControl inputField(final TextInput originalInput) {
        return QInput.inputField(originalInput)
                .trailing((__, inp) -> QInputUtils.clearIcon(inp))
                .helperTrailing((__, inp) -> QInputUtils.inputCharCounter(inp))
                .withRequiredSuffix(originalInput.isRequired())
                .isPartOfKeyboard(true);
    }

    /**
     * Password field whose trailing area groups the mask toggle (given the control) and the clear
     * icon (given the input) in one centred row.
     */
    private static TextInputControl passwordInputField(final TextInput textInput) {
        return QInput.inputPasswordField(textInput)
                .trailing(
                        (control, inp) -> QHBox.hbox(
                                        QInputUtils.maskIcon(control),
                                        QInputUtils.clearIcon(inp)
                                )
                                .alignment(Pos.CENTER)
                )
                .helperTrailing((__, inp) -> QInputUtils.inputCharCounter(inp))
                .withRequiredSuffix(textInput.isRequired())
                .isPartOfKeyboard(true);
    }

    private static QTextArea textArea(final TextInput textInput) {
        return QTextArea.textArea(textInput)
                .trailing((__, inp) -> QInputUtils.clearIcon(inp))
                .helperTrailing((__, inp) -> QInputUtils.inputCharCounter(inp))
                .withRequiredSuffix(textInput.isRequired())
                .isPartOfKeyboard(true);
    }

    /**
     * Numeric field with a clear icon; unlike the other factories it adds no character counter.
     */
    private static TextInputControl numericField(final TextInput textInput) {
        return QInput.numericInputField(textInput)
                .trailing((__, inp) -> QInputUtils.clearIcon(inp))
                .withRequiredSuffix(textInput.isRequired())
                .isPartOfKeyboard(true);
    }

    /**
     * Builds the scanner variant on top of textArea, so it keeps the clear icon and counter and
     * adds a scanner style class and a leading code-scanner icon.
     */
    private static TextInputControl scannerTextArea(final TextInput textInput) {
        // The label is replaced on the passed input itself, before the control is built, so the
        // control shows the scanning hint, a space and then the old label text.
        final UiComponentsStringProvider stringProvider = UiSpringContext.getStringProvider();
        // prefix the label with the scanning hint
        textInput.label(
                TextUtils.concatenate(
                        stringProvider.getStringBinding(UiComponentsStringId.SCANNING_PREFIX),
                        TextUtils.bindString(" "),
                        TextUtils.bindString(textInput.getLabel())
                )
        );

        // Required suffix and keyboard flag are set again after the extra styling, with the same
        // values textArea already applied.
        return textArea(textInput)
                .styleClasses("scanner-text-area")
                .leading(QVBox
                        .vbox(QIcon.icon(Icons.CODE_SCANNER))
                        .styleClasses("scanner-code-icon-box")
                )
                .withRequiredSuffix(textInput.isRequired())
                .isPartOfKeyboard(true);
    }

}
