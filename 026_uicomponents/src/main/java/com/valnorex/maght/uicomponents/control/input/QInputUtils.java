/*
 * Builds add-on nodes for inputs: a button that toggles masking, a button that clears the text,
 * and a label that counts characters against the limit.
 */
package com.valnorex.maght.uicomponents.control.input;

import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QButton;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.TextUtils;

import java.util.Objects;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.scene.Node;

import lombok.experimental.UtilityClass;

@UtilityClass
public class QInputUtils {

    public static final String MANAGED_FIELD_TEXT_STYLE_CLASS = "q-input-managed-field-text";

    public static QButton maskIcon(final QInput input) {
        // Each click flips the masked flag. The icon is VISIBILITY_OFF at first and is then
        // updated by a listener on the flag, showing VISIBILITY_OFF while masked and VISIBILITY
        // while unmasked.
        return QButton.borderlessButton(
                TextUtils.emptyString(),
                event -> input.getIsMaskedProperty().set(!input.getIsMaskedProperty().get())
            )
            .identifier("maskIconButton")
            .graphic(QIcon.icon(Icons.VISIBILITY_OFF))
            .focusTraversable(false)
            .width(56).height(56)
            .styleClasses("icon-button-password-mask")
            .extract(button -> input.getIsMaskedProperty().addListener((observable, oldValue, isMasked) ->
                    button.graphic(QIcon.icon(Boolean.TRUE.equals(isMasked) ? Icons.VISIBILITY_OFF : Icons.VISIBILITY))
            ));
    }

    public static QButton clearIcon(final TextInput textInput) {
        // Clearing sets an empty string rather than null.
        return QButton.borderlessButton(TextUtils.emptyString(), event -> textInput.setText(""))
            .graphic(QIcon.icon(Icons.CLOSE))
            .focusTraversable(false)
            .width(56).height(56)
            .identifier("clearTextButton")
            .styleClasses("icon-button-clear-all");
    }

    public static Node inputCharCounter(final TextInput textInput) {
        StringBinding content = Bindings.createStringBinding(() -> {
                // Null text counts as length 0, so "abc" with a limit of 10 shows "3/10". The
                // binding recomputes whenever the text or the limit changes.
                return String.format("%d/%d", Objects.toString(textInput.getText(), "").length(), textInput.getCharLimit());
            },
            textInput.getTextProperty(),
            textInput.getCharLimitProperty()
        );
        return QLabel.helper(content).identifier("charCounterText").styleClasses("q-input-managed-helper", "q-input-char-counter");
    }
}
