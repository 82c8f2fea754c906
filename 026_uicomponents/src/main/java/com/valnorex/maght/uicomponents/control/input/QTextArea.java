package com.valnorex.maght.uicomponents.control.input;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QPane;
import com.valnorex.maght.uicomponents.QRegion;
import com.valnorex.maght.uicomponents.QStackPane;

import java.util.function.BiFunction;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.geometry.Pos;
import javafx.scene.AccessibleRole;
import javafx.scene.Node;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextFormatter;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;

import lombok.extern.slf4j.Slf4j;

import org.springframework.util.StringUtils;

/** A more advanced version of the TextArea provided by JavaFX. */
@Slf4j
public final class QTextArea extends Pane implements TextInputControl {
	private final TextInput textInput;
	private final TextArea textArea;
	private QPane stateWrapper;
	private QHBox leadingWrapper;
	private QHBox trailingWrapper;
	private QPane helperTrailingWrapper;
	private QLabel label;
	private QLabel placeholder;
	private QPane focusWrapper;
	private final BooleanProperty requiredSuffixVisibleProperty;
	private final SimpleBooleanProperty isPartOfKeyboardProperty;

	private QTextArea(final TextInput textInput) {
		this.textArea = new TextArea();
		this.isPartOfKeyboardProperty = new SimpleBooleanProperty(false);
		this.requiredSuffixVisibleProperty = new SimpleBooleanProperty(false);
		this.textInput = textInput;
		// The required suffix is shown only while both withRequiredSuffix(true) has been called
		// and the input reports itself as required.
		final var labelBinding = InputUtils.labelWithRequiredSuffix(textInput.getLabelProperty(), Bindings.and(requiredSuffixVisibleProperty, textInput.getIsRequiredProperty()));

		// The wrapper and label fields are assigned by extract callbacks while this tree is built,
		// which is why they are not final; they stay null until this call returns.
		getChildren().addAll(
				QPane.pane(
						QPane.pane(
								QHBox.hbox(
										QHBox.hbox().alignment(Pos.CENTER).extract(box -> leadingWrapper = box),
										QStackPane.stackPane(
												textArea,
												QLabel.helper(labelBinding).styleClasses("placeholder").extract(node -> placeholder = node)
										).styleClasses("stack-pane").horizontalGrow(Priority.ALWAYS),
										QHBox.hbox().styleClasses("trailing-box").extract(box -> trailingWrapper = box)
								).styleClasses("text-area-box").extract(box -> box.setOnMouseClicked(event -> requestFocus())),
								QLabel.input(labelBinding).layout(14, -11).extract(node -> label = node).styleClasses("text-area-label"),
								QHBox.hbox(
										QPane.pane(
												QLabel.helper(textInput.getErrorProperty()).styleClasses("text-area-error-text"),
												QLabel.helper(textInput.getHelpTextProperty()).styleClasses("input-helper-text")
										),
										QRegion.region().horizontalGrow(Priority.ALWAYS),
										QPane.pane().extract(pane -> helperTrailingWrapper = pane)
								).translate(0, 87).extract(box -> box.minWidthProperty().bind(widthProperty())).styleClasses("helper-box")
						).extract(pane -> focusWrapper = pane)
				).extract(pane -> stateWrapper = pane)
		);

		// This runs after the tree is built because its listeners call updateHelperTextVisibility,
		// which reads label and placeholder.
		initializeTextArea();

		getStyleClass().setAll("q-text-area");

		// The focus listener only reacts to changes, so the starting focus style is set here.
		switchToggleFocusedStyle(isFocused());

		// Sets the starting label or placeholder visibility, which the text and focus listeners
		// only update on later changes.
		updateHelperTextVisibility();

		textInput.getIsValidProperty().addListener((ignored1, ignored2, isValid) ->
				updateState(isValid));
		// The initial state is always "active", whatever the current validity; only later validity
		// changes switch it to "error".
		updateState(true);
	}

	/**
	 * Setup the text-area and the required listeners
	 */
	@SuppressWarnings("unchecked")
	private void initializeTextArea() {
		// Bidirectional, so typing updates the TextInput and programmatic changes to the TextInput
		// show up in the area.
		textArea.textProperty().bindBidirectional(textInput.getTextProperty());
		textArea.setTextFormatter(new TextFormatter<>(TextFormatterFilter.textFormatterFilter(this, textInput)));

		textArea.textProperty().addListener((ignored1, ignored2, text) ->
				updateHelperTextVisibility());
		addFocusedListener();
	}

	private void addFocusedListener() {
		textArea.focusedProperty().addListener((ignored1, ignored2, isFocused) -> {
			switchToggleFocusedStyle(isFocused);
			updateHelperTextVisibility();

			// The new value arrives boxed, hence the null-tolerant comparison. Editing starts only
			// for inputs that are not part of the keyboard.
			if (Boolean.TRUE.equals(isFocused) && !isPartOfKeyboardProperty.get()) {
				textInput.edit();
			}
		});
	}

	/**
	 * An input that is part of the keyboard always keeps the focused style, even without focus.
	 */
	private void switchToggleFocusedStyle(final boolean isFocused) {
		if (isPartOfKeyboardProperty.get() || isFocused) {
			focusWrapper.replaceStyleClass("focused");
		} else {
			focusWrapper.replaceStyleClass("unfocused");
		}
	}

	/**
	 * The floating label and the placeholder are always exclusive. The label shows for non-empty
	 * text, focus or keyboard mode. Null or empty text counts as no text.
	 */
	private void updateHelperTextVisibility() {
		var text = textArea.getText();
		var isFocused = textArea.isFocused();
		var hasText = StringUtils.hasLength(text);
		var isLabelVisible = hasText || isFocused || isPartOfKeyboardProperty.get();
		this.label.visible(isLabelVisible);
		placeholder.visible(!isLabelVisible);
	}


	/**
	 * Provides a node, that is rendered left of the text-area, inside the input box
	 *
	 * @return this input
	 */
	public QTextArea leading(final Node... nodes) {
		// Replaces any previously set leading nodes rather than appending.
		this.leadingWrapper.getChildren().setAll(nodes);
		return this;
	}

	/**
	 * Provides a node, that is rendered right of the text-area, inside the input box
	 *
	 * @return this input
	 */
	public QTextArea trailing(final BiFunction<QTextArea, TextInput, Node> builder) {
		this.trailingWrapper.getChildren().setAll(builder.apply(this, textInput));
		return this;
	}

	/**
	 * Provides a node, that is rendered right of the helper-text, inside the secondary text box
	 *
	 * @return this input
	 */
	public QTextArea helperTrailing(final BiFunction<QTextArea, TextInput, Node> builder) {
		this.helperTrailingWrapper.getChildren().setAll(builder.apply(this, textInput));
		return this;
	}

	/**
	 * Add style-classes to the input wrapper
	 *
	 * @return this input
	 */
	public QTextArea styleClasses(final String... style) {
		getStyleClass().addAll(style);
		return this;
	}

	/**
	 * Provides the text area with a custom identifier to use in UI tests.
	 *
	 * @param identifier the identifier set as accessible text
	 * @return this {@link QTextArea}
	 */
	public QTextArea identifier(final String identifier) {
		textArea.setAccessibleRole(AccessibleRole.BUTTON);
		textArea.setAccessibleText(identifier);
		return this;
	}

	/**
	 * Displays the suffix that depicts the input as required.
	 *
	 * @return this input
	 */
	public QTextArea withRequiredSuffix(final boolean isSuffixNeeded) {
		requiredSuffixVisibleProperty.set(isSuffixNeeded);
		return this;
	}

	/**
	 * Toggle the responsiveness of if this input is part of the keyboard.
	 *
	 * @return this
	 */
	public QTextArea isPartOfKeyboard(final boolean isPartOfKeyboard) {
		// The style and label visibility are recomputed at once, since they depend on the value.
		isPartOfKeyboardProperty.set(isPartOfKeyboard);
		switchToggleFocusedStyle(textArea.isFocused());
		updateHelperTextVisibility();
		return this;
	}

	/**
	 * Sets whether this TextInput is disabled.
	 *
	 * @param disabled true if this TextInput is disabled, false otherwise.
	 * @return this
	 */
	public QTextArea disabled(final boolean disabled) {
		this.setDisable(disabled);
		return this;
	}

	public QTextArea extract(final Extractor<QTextArea> extractor) {
		extractor.extract(this);
		return this;
	}

	@Override
	public void requestFocus() {
		// Focus goes to the inner TextArea, so the focus listener and the edit call run.
		textArea.requestFocus();
	}

	@Override
	public InputManipulator getInputManipulator() {
		// Each call returns a new manipulator over the same inner TextArea.
		return new TextInputControlManipulator(textArea);
	}

	@Override
	public Node getView() {
		return this;
	}

	@Override
	public Node getKeyboardView() {
		return this;
	}

	private void updateState(final boolean isValid) {
		stateWrapper.replaceStyleClass(isValid ? "active" : "error");
	}

	/**
	 * Creates a text area for the given {@link TextInput}.
	 *
	 * @return the text-area
	 */
	public static QTextArea textArea(final TextInput textInput) {
		return new QTextArea(textInput);
	}
}
