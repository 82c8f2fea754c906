/*
 * Wraps a TextInput model in a styled JavaFX pane. A TextField and a PasswordField are both bound
 * bidirectionally to the model's text, and the masked flag decides which one is visible. Around
 * them sit leading and trailing slots, a floating label, a placeholder, an error icon, and error
 * and help text below. Focus, text and validity changes drive style classes
 * ("focused"/"unfocused", "active"/"error", the search-active pseudo-class) and the visibility of
 * the label and placeholder. Fluent setters return this, so configuration chains after one of the
 * static factories.
 */
package com.valnorex.maght.uicomponents.control.input;

import static com.valnorex.maght.uicomponents.control.input.TextFormatterFilter.textFormatterFilter;
import static javafx.beans.binding.Bindings.and;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QPane;
import com.valnorex.maght.uicomponents.QRegion;
import com.valnorex.maght.uicomponents.QStackPane;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.TextUtils;

import java.util.function.BiFunction;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.css.PseudoClass;
import javafx.scene.AccessibleRole;
import javafx.scene.Node;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.skin.TextFieldSkin;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import org.springframework.util.StringUtils;

/**
 * Implementation of {@link TextInputControl} that wraps a {@link TextField}.
 */
@Slf4j
public class QInput extends Pane implements TextInputControl {

    /**
     * Set only when the input is a search filter and its text contains non-whitespace characters.
     */
    private static final PseudoClass SEARCH_ACTIVE = PseudoClass.getPseudoClass("search-active");
    /**
     * The password skin repeats this once per character, so "abc" displays as "•••".
     */
    private static final String BULLET_POINT_CHAR = "•";
    private final TextInput textInput;
    private final TextField textField;
    private final PasswordField passwordField;
    @Getter
    private final BooleanProperty isMaskedProperty = new SimpleBooleanProperty(false);
    private final BooleanProperty requiredSuffixVisibleProperty = new SimpleBooleanProperty(false);
    /**
     * When true, the label stays visible, the focused style is forced on, and focusing a field
     * does not call textInput.edit().
     */
    private final BooleanProperty isPartOfKeyboardProperty = new SimpleBooleanProperty(false);
    private final BooleanProperty shouldShowLabelProperty = new SimpleBooleanProperty(true);
    private final BooleanProperty isSearchFilterProperty = new SimpleBooleanProperty(false);
    /**
     * Together with isKeyboardInput, this hides the help text unless the input is shown in a
     * keyboard.
     */
    private final BooleanProperty shouldOnlyShowHelpTextInKeyboard = new SimpleBooleanProperty(false);
    private final BooleanProperty isKeyboardInput = new SimpleBooleanProperty(false);

    private QLabel label;
    private QLabel placeholder;
    private QPane stateWrapper;
    private QPane focusWrapper;
    private QHBox trailingWrapper;
    private QHBox leadingWrapper;
    private QPane helperLeadingWrapper;
    private QPane helperTrailingWrapper;
    private QHBox errorIconBox;
    private QIcon errorIcon;

    /**
     * The extract callbacks assign the wrapper, label and icon fields while the children are
     * built, so the style and visibility calls after getChildren().addAll must stay below it or
     * they would find those fields null.
     */
    protected QInput(final TextInput textInput) {
        this.textInput = textInput;
        this.textField = new TextField();
        this.passwordField = createPasswordField();
        // The inner fields are skipped by focus traversal; focus reaches them through
        // requestFocus, which a click on the field box also triggers.
        setFieldsFocusTraversableFalse();
        // The required suffix appears only when both withRequiredSuffix(true) was set and the
        // model reports the field as required.
        var labelBinding = InputUtils.labelWithRequiredSuffix(textInput.getLabelProperty(),
            and(requiredSuffixVisibleProperty, textInput.getIsRequiredProperty()));

        getChildren().addAll(
            QPane.pane(
                QPane.pane(
                    QHBox.hbox(
                        QHBox.hbox()
                            .styleClasses("leading-wrapper")
                            .extract(box -> this.leadingWrapper = box),
                        QStackPane.stackPane(
                                textField,
                                passwordField,
                                QLabel.helper(labelBinding)
                                    .styleClasses("placeholder")
                                    .extract(node -> this.placeholder = node
                                    )
                            )
                            .styleClasses("stack-pane")
                            .horizontalGrow(Priority.ALWAYS),
                        QHBox.hbox(QIcon.icon(Icons.REPORT).identifier("warningIcon").extract(icon -> errorIcon = icon))
                            .extract(box -> errorIconBox = box)
                            .styleClasses("icon-report-box"),
                        QHBox.hbox()
                            .styleClasses("trailing-box")
                            .extract(box -> this.trailingWrapper = box))
                        .styleClasses("text-field-box")
                        .extract(box -> box.setOnMouseClicked(event -> requestFocus())
                        ),
                    QLabel.input(labelBinding)
                        .translate(14, -11)
                        .extract(node -> this.label = node),
                    QHBox.hbox(
                        QVBox.vbox(
                            QPane.pane()
                                .extract(pane -> {
                                    this.helperLeadingWrapper = pane;
                                    // The helper-leading pane takes layout space only while it has
                                    // children.
                                    this.helperLeadingWrapper.managedProperty().bind(Bindings.isNotEmpty(helperLeadingWrapper.getChildren()));
                                }),
                            QPane.pane(
                                QLabel.helper(TextUtils.fromProperty(textInput.getErrorProperty()))
                                    .identifier("errorText")
                                    .styleClasses("input-error-text"),
                                QLabel.helper(TextUtils.fromProperty(textInput.getHelpTextProperty()))
                                    .hidden(helpTextHiddenProperty())
                                    .identifier("helperText")
                                    .styleClasses("input-helper-text")
                            )
                        ).styleClasses("input-leading-column"),
                        QRegion.region().horizontalGrow(Priority.ALWAYS),
                        QPane.pane().extract(pane -> this.helperTrailingWrapper = pane)
                    )
                        .translate(0, 63)
                        // keep the helper box at least as wide as the input
                        .extract(box -> box.minWidthProperty().bind(widthProperty()))
                        .styleClasses("helper-box")
                ).extract(pane -> this.focusWrapper = pane)
            ).extract(pane -> this.stateWrapper = pane)
        );
        getStyleClass().setAll(
            "q-input"
        );

        // The first style comes from the pane's own focus state; later updates come from the inner
        // fields' focus listeners.
        addToggleFocusedStyle(isFocused());
        initializeTextFields();
        updateHelperTextVisibility();

        textInput.getIsValidProperty().addListener((observable, oldValue, isValid) -> updateState(isValid));
        // Starts in the active style; later validity changes arrive through the listener above.
        updateState(true);
    }

    private PasswordField createPasswordField() {
        var field = new PasswordField();
        // A custom skin overrides masking so each hidden character is drawn as one bullet.
        field.setSkin(new TextFieldSkin(field) {
            @Override
            protected String maskText(String txt) {
                return BULLET_POINT_CHAR.repeat(txt.length());
            }
        });
        return field;
    }

    private void setFieldsFocusTraversableFalse() {
        var textFieldFocusTraversableProperty = textField.focusTraversableProperty();
        textFieldFocusTraversableProperty.set(false);
        var passwordFieldFocusTraversableProperty = passwordField.focusTraversableProperty();
        passwordFieldFocusTraversableProperty.set(false);
    }

    private BooleanBinding helpTextHiddenProperty() {
        var isValidProperty = textInput.getIsValidProperty();
        // Help text is hidden when it is empty, when it is limited to keyboards and this is not a
        // keyboard input, or when the model is invalid.
        return textInput.getHelpTextProperty().isEmpty()
            .or(and(shouldOnlyShowHelpTextInKeyboard, isKeyboardInput.not()))
            .or(isValidProperty.not());
    }

    private void initializeTextFields() {
        // Both fields share the model's text property, so switching the masked flag never loses or
        // copies text.
        textField.textProperty().bindBidirectional(textInput.getTextProperty());
        passwordField.textProperty().bindBidirectional(textInput.getTextProperty());
        // Sets the initial visibility only; later changes to the masked flag are handled by
        // makeFieldsSwitchWhenMaskingChanges.
        textField.setVisible(!isMaskedProperty.get());
        passwordField.setVisible(isMaskedProperty.get());

        addTextListeners();
        addFocusedListener(textField);
        addFocusedListener(passwordField);

        // Each field gets its own TextFormatter wrapping the same filter factory; autoFormatted
        // reads the one on textField.
        setTextFormatter(textField);
        setTextFormatter(passwordField);

        makeFieldsSwitchWhenMaskingChanges();
    }

    private void makeFieldsSwitchWhenMaskingChanges() {
        isMaskedProperty.addListener((observable, wasMasked, isMasked) -> {
            // The old and new values pick the outgoing and incoming field; Boolean.TRUE.equals
            // treats null as unmasked.
            var previousTextField = Boolean.TRUE.equals(wasMasked) ? passwordField : textField;
            var currentTextField = Boolean.TRUE.equals(isMasked) ? passwordField : textField;
            // Focus and caret are read from the outgoing field before any visibility change so
            // both can be carried over to the incoming field.
            var wasFocused = previousTextField.isFocused();
            var caretPosition = previousTextField.getCaretPosition();

            previousTextField.setVisible(false);
            currentTextField.setVisible(true);
            if (wasFocused) {
                currentTextField.requestFocus();
            }
            // The caret moves even when the field was not focused, and deselect drops any
            // selection the incoming field still held.
            currentTextField.positionCaret(caretPosition);
            currentTextField.deselect();
        });
    }

    private void addFocusedListener(final TextField textField) {
        textField.focusedProperty().addListener((observable, oldValue, isFocused) -> {
            addToggleFocusedStyle(isFocused);
            updateHelperTextVisibility();
            // Gaining focus starts editing through the model, except for inputs that are part of a
            // keyboard.
            if (Boolean.TRUE.equals(isFocused) && !isPartOfKeyboardProperty.get()) {
                textInput.edit();
            }
        });
    }

    private void setTextFormatter(final TextField textField) {
        textField.setTextFormatter(new TextFormatter<>(textFormatterFilter(this, textInput)));
    }

    private void addToggleFocusedStyle(final boolean isFocused) {
        // Inputs that are part of a keyboard always get the focused style.
        if (isPartOfKeyboardProperty.get() || isFocused) {
            focusWrapper.replaceStyleClass("focused");
        } else {
            focusWrapper.replaceStyleClass("unfocused");
        }
    }

    private void addTextListeners() {
        textInput.getTextProperty()
            .addListener((observable, oldValue, newValue) -> {
                updateHelperTextVisibility();
                // Because this runs only on text changes, toggling isSearchFilter takes effect
                // with the next edit.
                pseudoClassStateChanged(SEARCH_ACTIVE, isSearchFilterProperty.get() && StringUtils.hasText(textInput.getText()));
            });
    }

    private void updateHelperTextVisibility() {
        var currentTextField = getCurrentTextField();
        var text = currentTextField.getText();
        var isFocused = currentTextField.isFocused();
        var hasText = StringUtils.hasLength(text);
        // The label shows when there is any text (whitespace counts), the field is focused, or the
        // input is part of a keyboard; the placeholder shows otherwise. Example: empty and
        // unfocused shows the placeholder only. shouldShowLabel(false) hides the label but does
        // not bring the placeholder back.
        var isLabelVisible = hasText || isFocused || isPartOfKeyboardProperty.get();
        this.label.visible(isLabelVisible && shouldShowLabelProperty.get());
        placeholder.visible(!isLabelVisible);
    }

    @Override
    public void requestFocus() {
        // Goes to whichever field is currently visible, so focus follows the masked state.
        getCurrentTextField().requestFocus();
        getCurrentTextField().deselect();
    }

    private void updateState(final boolean isValid) {
        // Swaps the state style class and hides the error icon and its box while the input is
        // valid.
        stateWrapper.replaceStyleClass(isValid ? "active" : "error");
        errorIconBox.hidden(isValid);
        errorIcon.hidden(isValid);
    }

    public QInput identifier(final String identifier) {
        // The identifier becomes the accessible text, with the role BUTTON.
        setAccessibleRole(AccessibleRole.BUTTON);
        setAccessibleText(identifier);
        return this;
    }

    public QInput masked(final boolean value) {
        isMaskedProperty.set(value);
        return this;
    }

    public QInput disabled(final boolean disabled) {
        setDisable(disabled);
        return this;
    }

    public QInput trailing(final BiFunction<QInput, TextInput, Node> builder) {
        // The builder receives this input and its model; setAll replaces any earlier trailing
        // content.
        trailingWrapper.getChildren().setAll(builder.apply(this, textInput));
        return this;
    }

    public QInput helperLeading(final BiFunction<QInput, TextInput, Node> builder) {
        helperLeadingWrapper.getChildren().setAll(builder.apply(this, textInput));
        return this;
    }

    public QInput helperTrailing(final BiFunction<QInput, TextInput, Node> builder) {
        helperTrailingWrapper.getChildren().setAll(builder.apply(this, textInput));
        return this;
    }

    public QInput styleClass(final String... styleClasses) {
        getStyleClass().addAll(styleClasses);
        return this;
    }

    public QInput id(final String id) {
        setId(id);
        return this;
    }

    public QInput extract(final Extractor<QInput> extractor) {
        extractor.extract(this);
        return this;
    }

    public QInput withRequiredSuffix(final boolean isSuffixNeeded) {
        requiredSuffixVisibleProperty.set(isSuffixNeeded);
        return this;
    }

    public QInput isPartOfKeyboard(final boolean isPartOfKeyboard) {
        isPartOfKeyboardProperty.set(isPartOfKeyboard);
        // The keyboard flag feeds both the focus style and the label visibility, so both are
        // refreshed at once.
        addToggleFocusedStyle(getCurrentTextField().isFocused());
        updateHelperTextVisibility();
        return this;
    }

    public QInput shouldShowLabel(final boolean shouldShowLabel) {
        shouldShowLabelProperty.set(shouldShowLabel);
        return this;
    }

    public QInput isSearchFilter(final boolean isSearchFilter) {
        this.isSearchFilterProperty.set(isSearchFilter);
        return this;
    }

    public QInput shouldOnlyShowHelpTextInKeyboard(final boolean shouldOnlyShowInKeyboard) {
        this.shouldOnlyShowHelpTextInKeyboard.set(shouldOnlyShowInKeyboard);
        return this;
    }

    public QInput isKeyboardInput(final boolean isKeyboard) {
        this.isKeyboardInput.set(isKeyboard);
        return this;
    }

    public QInput autoFormatted() {
        // The cast relies on setTextFormatter having installed a TextFormatterFilter; applying it
        // to the current text formats existing content.
        final TextFormatterFilter formatterFilter = (TextFormatterFilter) textField.getTextFormatter().getFilter();
        formatterFilter.apply(textInput.getText());
        return this;
    }

    public QInput text(final String text) {
        textInput.setText(text);
        return this;
    }

    public QInput clearInput() {
        // Clearing sets the text to null and resets validity, which switches the style back to
        // active through the validity listener.
        textInput.setText(null);
        textInput.setIsValid(true);
        return this;
    }

    private TextField getCurrentTextField() {
        return isMaskedProperty.get() ? passwordField : textField;
    }

    public QInput leading(final Node leading) {
        leadingWrapper.getChildren().setAll(leading);
        return this;
    }

    public static QInput inputField(final TextInput textInput) {
        return new QInput(textInput);
    }

    @Override
    public InputManipulator getInputManipulator() {
        // Built on each call for the field that is visible at that moment.
        return new TextInputControlManipulator(getCurrentTextField());
    }

    @Override
    public Node getView() {
        return this;
    }

    @Override
    public Node getKeyboardView() {
        // Marks this as a keyboard input, which can reveal keyboard-only help text, and returns
        // this as the keyboard view.
        return isKeyboardInput(true);
    }

    public static QInput inputPasswordField(final TextInput textInput) {
        // Setting masked after construction fires the masking listener, which shows the password
        // field.
        return new QInput(textInput).masked(true);
    }

    public static QInput numericInputField(final TextInput textInput) {
        var input = inputField(textInput);
        // Adds the numeric style class next to q-input; behaviour is otherwise the same as
        // inputField.
        input.getStyleClass().addAll("q-numeric-input");
        return input;
    }

}
