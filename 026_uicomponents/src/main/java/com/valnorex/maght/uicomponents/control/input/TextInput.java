/*
 * Models a text field as JavaFX properties: text, label, help text, error text, a validity flag
 * and a character limit, with fluent setters that return the same instance for chaining. Every
 * change to the text or to the validator list reruns all validators and reports failures to the
 * validation handler. The constructor keeps one character-limit formatter in step with the limit.
 * Editing is delegated to the group, and accepting rewrites the text through the save formatter.
 * copy() builds a fresh instance and pushes this one's later validity and error changes to it.
 */
package com.valnorex.maght.uicomponents.control.input;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.TextUtils;
import com.valnorex.maght.uicomponents.control.input.formatters.FieldFormatter;
import com.valnorex.maght.uicomponents.control.input.formatters.FormattingErrorHandler;
import com.valnorex.maght.uicomponents.control.input.formatters.InvalidFormatException;
import com.valnorex.maght.uicomponents.control.input.formatters.MaxCharacterLimitFieldFormatter;
import com.valnorex.maght.uicomponents.control.input.validator.FieldValidator;
import com.valnorex.maght.uicomponents.control.input.validator.InvalidFieldException;
import com.valnorex.maght.uicomponents.control.input.validator.NonEmptyTextValidator;
import com.valnorex.maght.uicomponents.control.input.validator.ValidationErrorHandler;
import com.valnorex.maght.uicomponents.dialogs.keyboard.DefaultInputRepresentations;
import com.valnorex.maght.uicomponents.dialogs.keyboard.DefaultKeyboardLayouts;
import com.valnorex.maght.uicomponents.dialogs.keyboard.InputRepresentation;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableStringValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

import lombok.Getter;

import org.jetbrains.annotations.NotNull;

public class TextInput {

    /**
     * One shared instance is added and removed, so turning required off removes exactly the
     * validator that turning it on added.
     */
    private static final NonEmptyTextValidator NON_EMPTY_TEXT_VALIDATOR = new NonEmptyTextValidator();

    @Getter
    private final BooleanProperty isRequiredProperty = new SimpleBooleanProperty();
    /**
     * Starts true, and the constructor's validate() recomputes it at once.
     */
    private final BooleanProperty isValidProperty = new SimpleBooleanProperty(true);

    @Getter
    private final BooleanProperty isLineBreakAllowedProperty = new SimpleBooleanProperty(false);
    @Getter
    private final StringProperty errorProperty = new SimpleStringProperty();
    @Getter
    private final StringProperty helpTextProperty = new SimpleStringProperty();
    @Getter
    private final StringProperty labelProperty = new SimpleStringProperty("");
    @Getter
    private final StringProperty textProperty = new SimpleStringProperty("");
    @Getter
    private final ObservableList<FieldValidator> validators = FXCollections.observableArrayList();
    /**
     * Only stored here. The constructor's limit listener swaps its own entry in and out of this
     * list.
     */
    @Getter
    private final List<FieldFormatter> fieldFormatters = new ArrayList<>();
    /**
     * Listeners added through withListener, kept so setTextSilently can detach and reattach them.
     */
    @Getter
    private final List<ChangeListener<String>> changeListeners = new ArrayList<>();
    /**
     * A change to this value replaces the character-limit formatter in fieldFormatters.
     */
    @Getter
    private final IntegerProperty charLimitProperty = new SimpleIntegerProperty(80);
    @Getter
    private InputRepresentation representation = DefaultInputRepresentations.TEXT_AREA;
    @Getter
    private KeyboardLayout keyboardLayout = DefaultKeyboardLayouts.TEXT;
    @Getter
    private ValidationErrorHandler validationHandler = dummyValidationErrorHandler();
    @Getter
    private FormattingErrorHandler formattingErrorHandler = dummyFormattingErrorHandler();

    /**
     * By default accept() strips leading and trailing whitespace.
     */
    @Getter
    private OnSaveFormatter onSaveFormatter = new WhitespaceTrimmer();

    /**
     * Identity by default, so formatInputInEditMode leaves the text unchanged.
     */
    @Getter
    private OnEditFormatter onEditFormatter = (text) -> text;
    /**
     * Each instance starts in a new group attached to itself, and inGroup replaces it.
     */
    @Getter
    private QInputGroup group = new QInputGroup();
    @Getter
    private int order;

    protected TextInput() {
        group.attach(this);
        // The lambda below can only capture effectively final locals, so the current limit
        // formatter is held in an AtomicReference that the listener can update.
        final var charLimitFormatter = new AtomicReference<>(new MaxCharacterLimitFieldFormatter(charLimitProperty.get()));
        withFormatter(charLimitFormatter.get());
        // The old formatter is removed and the new one appended, so the limit formatter moves to
        // the end: [limit80, X] becomes [X, limit20] after charLimit(20).
        charLimitProperty.addListener((observable, oldValue, charLimit) -> {
            fieldFormatters.remove(charLimitFormatter.get());
            charLimitFormatter.set(new MaxCharacterLimitFieldFormatter(charLimit.intValue()));
            withFormatter(charLimitFormatter.get());
        });
        // The property notifies only on a real change, so repeated required(true) calls do not add
        // the validator twice.
        isRequiredProperty.addListener((observable, oldValue, isRequired) -> {
            if (Boolean.TRUE.equals(isRequired)) {
                withValidator(NON_EMPTY_TEXT_VALIDATOR);
            } else {
                validators.remove(NON_EMPTY_TEXT_VALIDATOR);
            }
        });
        // Any list change, including setAll and clear, reruns validation against the current text.
        validators.addListener((ListChangeListener<FieldValidator>) (ignored) -> validate());
        textProperty.addListener((observable, oldValue, newValue) -> validate());
        // Sets the initial validity, and also calls onBeforeValidation on the handler installed at
        // this point.
        validate();
    }

    /**
     * Binds only when the new value differs from the current label; an equal value leaves the
     * label unbound, so later changes to the source are not followed. The source must hold a
     * non-null value.
     */
    public TextInput label(final ObservableStringValue label) {
        if (!label.get().equals(getLabel())) {
            getLabelProperty().bind(label);
        }
        return this;
    }

    public String getLabel() {
        return getLabelProperty().get();
    }

    /**
     * Null is stored as an empty string. The text listener then revalidates.
     */
    public void setText(final String text) {
        getTextProperty().setValue((text == null) ? "" : text);
    }

    /**
     * Only listeners from withListener are detached. The validation listener stays attached, so
     * validity still updates.
     */
    public void setTextSilently(final String text) {
        changeListeners.forEach(textProperty::removeListener);
        setText(text);
        changeListeners.forEach(textProperty::addListener);
    }

    public TextInput text(final String text) {
        setText(text);
        return this;
    }

    public String getText() {
        return getTextProperty().getValue();
    }

    /**
     * Returns the save-formatted text without storing it, unlike accept().
     */
    public String getTextAfterAcceptance() {
        return onSaveFormatter.format(getText());
    }

    public TextInput withValidator(final FieldValidator validator) {
        validators.add(validator);
        return this;
    }

    /**
     * Replaces the whole list in one change, which also drops the required validator even while
     * required stays true.
     */
    public TextInput withNewValidators(final FieldValidator... newValidators) {
        validators.setAll(newValidators);
        return this;
    }

    /**
     * Exposed read-only; writes go through setIsValid or validate().
     */
    public ReadOnlyBooleanProperty getIsValidProperty() {
        return isValidProperty;
    }

    public TextInput withFormatter(final FieldFormatter fieldFormatter) {
        fieldFormatters.add(fieldFormatter);
        return this;
    }

    public int getCharLimit() {
        return charLimitProperty.get();
    }

    /**
     * The property fires only when the value differs, so the same limit keeps the existing
     * formatter.
     */
    public TextInput charLimit(final int maximumCharactersLimit) {
        charLimitProperty.set(maximumCharactersLimit);
        return this;
    }

    public TextInput order(final int value) {
        order = value;
        return this;
    }

    public TextInput representation(final InputRepresentation representation) {
        this.representation = representation;
        return this;
    }

    public TextInput keyboardLayout(final KeyboardLayout keyboardLayout) {
        this.keyboardLayout = keyboardLayout;
        return this;
    }

    public TextInput inGroup(final QInputGroup group) {
        this.group = group;
        group.attach(this);
        return this;
    }

    public TextInput extract(final Extractor<TextInput> extractor) {
        extractor.extract(this);
        return this;
    }

    public boolean isRequired() {
        return isRequiredProperty.get();
    }

    public TextInput required(final boolean isRequired) {
        isRequiredProperty.set(isRequired);
        return this;
    }

    public TextInput onSaveFormatter(final OnSaveFormatter onSaveFormatter) {
        this.onSaveFormatter = onSaveFormatter;
        return this;
    }

    public TextInput onEditFormatter(final OnEditFormatter onEditFormatter) {
        this.onEditFormatter = onEditFormatter;
        return this;
    }

    public boolean isValid() {
        return isValidProperty.get();
    }

    /**
     * Reads the binding once, so later changes to it are not shown.
     */
    public void showErrorMessage(final StringBinding errorMessage) {
        setErrorMessage(errorMessage.get());
        setIsValid(false);
    }

    public void setErrorMessage(final String errorMessage) {
        errorProperty.setValue(errorMessage);
    }

    public void setIsValid(final boolean isValid) {
        isValidProperty.setValue(isValid);
    }

    public TextInput formattingErrorHandler(@NotNull final FormattingErrorHandler handler) {
        formattingErrorHandler = handler;
        return this;
    }

    public TextInput validationHandler(@NotNull final ValidationErrorHandler handler) {
        validationHandler = handler;
        return this;
    }

    public TextInput allowLineBreaks(final boolean value) {
        isLineBreakAllowedProperty.set(value);
        return this;
    }

    /**
     * The consumer receives only the new value. The wrapper is stored so it can be detached.
     */
    public TextInput withListener(final Consumer<String> onChange) {
        final ChangeListener<String> stringChangeListener = (observable, oldValue, newValue) -> onChange.accept(newValue);
        changeListeners.add(stringChangeListener);
        textProperty.addListener(stringChangeListener);
        return this;
    }

    public boolean isLineBreakAllowed() {
        return isLineBreakAllowedProperty.get();
    }

    /**
     * The group decides how editing starts from this input.
     */
    public void edit() {
        group.editFrom(this);
    }

    /**
     * Storing the result reruns validation and notifies change listeners.
     */
    public void formatInputInEditMode() {
        setText(onEditFormatter.format(getText()));
    }

    /**
     * For example, "  abc " is stored as "abc" with the default trimmer, and validation reruns.
     */
    public void accept() {
        setText(onSaveFormatter.format(getText()));
    }

    public TextInput accepted() {
        accept();
        return this;
    }

    /**
     * Returns the handler's answer; the default handler answers false.
     */
    public boolean handleFormattingError(final TextInputControl inputControl, final InvalidFormatException formatException) {
        return formattingErrorHandler.onError(this, inputControl, formatException);
    }

    public void handleFormattingSuccess(final TextInputControl inputControl) {
        formattingErrorHandler.onSuccess(this, inputControl);
    }

    /**
     * The new instance runs the constructor, so it gets its own group and character-limit
     * formatter before fields are copied.
     */
    public TextInput copy() {
        return assignCopyFields(new TextInput());
    }

    /**
     * Copies the current value once instead of binding.
     */
    public TextInput helperText(final ObservableStringValue helperText) {
        helpTextProperty.set(helperText.get());
        return this;
    }

    /**
     * The links run one way only: later changes to this input's validity or error are pushed to
     * the copy, never back.
     */
    protected TextInput assignCopyFields(final TextInput copy) {
        isValidProperty.addListener((observable, ignored, value) -> copy.setIsValid(value));
        errorProperty.addListener((observable, ignored, value) -> copy.setErrorMessage(value));

        // Handler is set before required/text so validation triggered by those calls reports to
        // the copied handler. Formatters and validators are copied last among them, replacing
        // whatever required added; the copy keeps its own char-limit formatter.
        return copy
                .order(order)
                .representation(representation)
                .keyboardLayout(keyboardLayout)
                .validationHandler(validationHandler)
                .required(isRequired())
                .allowLineBreaks(isLineBreakAllowed())
                .label(TextUtils.fromProperty(getLabelProperty()))
                .formattingErrorHandler(getFormattingErrorHandler())
                .text(getText())
                .charLimit(getCharLimit())
                .withFormattersAndValidatorsCopied(this)
                .onSaveFormatter(onSaveFormatter)
                .onEditFormatter(onEditFormatter)
                .helperText(helpTextProperty);
    }

    /**
     * A local property serves as the flag because the lambda cannot assign a local boolean. Every
     * validator runs even after a failure, and each failure reaches onError.
     */
    private void validate() {
        final var isValid = new SimpleBooleanProperty(true);
        validationHandler.onBeforeValidation(this);
        validators.forEach(validator -> {
            try {
                validator.validate(getText());
            } catch (InvalidFieldException validationException) {
                validationHandler.onError(this, validationException);
                isValid.set(false);
            }
        });
        // To force the notification that the value has changed
        // When using a binding
        isValidProperty.set(!isValid.get());
        isValidProperty.set(isValid.get());
    }

    /**
     * orElseThrow relies on the constructor having added a limit formatter to this instance. For
     * example, a source with [X, limit80, Y] gives the copy [X, ownLimit, Y].
     */
    private TextInput withFormattersAndValidatorsCopied(final TextInput source) {
        // The copy's own char-limit formatter takes the place of the source's, so the order stays.
        final FieldFormatter ownCharLimitFormatter = fieldFormatters.stream()
                .filter(MaxCharacterLimitFieldFormatter.class::isInstance)
                .findFirst()
                .orElseThrow();
        fieldFormatters.clear();
        source.fieldFormatters.forEach(formatter -> withFormatter(
                formatter instanceof MaxCharacterLimitFieldFormatter ? ownCharLimitFormatter : formatter));
        // Clearing and re-adding fires the list listener for each step, so validation runs several
        // times.
        validators.clear();
        source.validators.forEach(this::withValidator);
        return this;
    }

    /**
     * Reports every formatting error as unhandled (false) and does nothing on success.
     */
    public static FormattingErrorHandler dummyFormattingErrorHandler() {
        return new FormattingErrorHandler() {
            @Override
            public boolean onError(final TextInput input, final TextInputControl control, final InvalidFormatException exception) {
                return false;
            }

            @Override
            public void onSuccess(final TextInput input, final TextInputControl control) {
            }
        };
    }

    /**
     * Ignores errors and the pre-validation callback.
     */
    public static ValidationErrorHandler dummyValidationErrorHandler() {
        return new ValidationErrorHandler() {
            @Override
            public void onError(final TextInput input, final InvalidFieldException exception) {
            }

            @Override
            public void onBeforeValidation(final TextInput input) {

            }
        };
    }

    /**
     * The constructor is protected, so outside the package and subclasses instances come from
     * here.
     */
    public static TextInput textInput() {
        return new TextInput();
    }
}
