/*
 * Provides a multi-line text input that grows with its wrapped content. A TextArea is bound both
 * ways to a TextInput model and sits inside nested panes whose style classes show focus
 * ("focused"/"unfocused") and validity ("active"/"error"). On each text change it switches between
 * a floating label and a placeholder, then recomputes height by measuring the text with the
 * TextArea's internal Text node. Height is also recomputed when the control gets a scene, after
 * CSS and layout are applied. inputChildren must run first because it assigns the wrapper fields
 * that the style and height methods use.
 */
package com.valnorex.maght.uicomponents.control.input;

import com.valnorex.maght.uicomponents.OnceChangeListener;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QPane;
import com.valnorex.maght.uicomponents.QStackPane;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.scene.AccessibleRole;
import javafx.scene.Node;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextFormatter;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.text.Text;

import org.springframework.util.StringUtils;

/**
 * Callers can use {@code expandableInput} to create instances of this class. It should
 * be placed in the scene graph. Then, {@code requestFocus()} can be called
 * at any time, ensuring the cursor in the text box.
 */
public final class ExpandableInput extends Pane implements TextInputControl {
    /**
     * Measured text height is divided by this to count lines, then multiplied back to get the
     * height.
     */
    private static final int LINE_HEIGHT = 20;
    /**
     * Added to the box height for the line count and subtracted again for the TextArea's own
     * height.
     */
    private static final int TEXT_AREA_OFFSET = 32;
    private static final double DEFAULT_HEIGHT = 66d;
    /**
     * Floor for the computed height; the constructor sets it to DEFAULT_HEIGHT.
     */
    private final DoubleProperty minHeightProperty = new SimpleDoubleProperty();

    private final TextArea textArea;
    private final TextInput textInput;

    private QLabel label;
    private QLabel placeholder;
    private QPane stateWrapper;
    private QPane focusWrapper;
    private QHBox textAreaBox;

    private ExpandableInput(final TextInput textInput) {
        this.textInput = textInput;
        this.textArea = new TextArea();

        // Must run before addToggleFocusedStyle, which uses focusWrapper assigned inside
        // inputChildren.
        this.getChildren().addAll(inputChildren());
        this.getStyleClass().setAll("qexpandable-input");
        this.addToggleFocusedStyle(isFocused());

        initializeTextArea();
        updateHelperTextVisibility();

        textInput.getIsValidProperty().addListener((observable, oldValue, isValid) -> updateState(isValid));
        // Remeasures once a scene exists, since the internal Text node is looked up from the skin.
        sceneProperty().addListener(new OnceChangeListener<>(ignored -> adjustHeight()));

        // Set before adjustHeight so the floor of 66 already applies.
        minimumHeight(DEFAULT_HEIGHT);
        adjustHeight();
        updateState(true);
    }

    private void adjustHeight() {
        // Applies CSS and layout so the skin's Text node exists and wraps at the current width.
        applyCss();
        layout();

        final String text = textInput.getText();
        // Three wrapped lines give 3 × 20 + 32 = 92. Empty text measuring one line gives 52, which
        // the 66 floor raises to 66.
        final int newTextAreaHeight = getWrappedLines(text) * LINE_HEIGHT + TEXT_AREA_OFFSET;

        textAreaHeight(Math.max(newTextAreaHeight, minHeightProperty.get()));
    }

    private Node inputChildren() {
        return QPane
                .pane(
                        QPane
                                .pane(
                                        QHBox
                                                .hbox(
                                                        QStackPane
                                                                .stackPane(
                                                                        textArea,
                                                                        QLabel
                                                                                .helper(textInput.getLabelProperty())
                                                                                .styleClasses("placeholder")
                                                                                .extract(node -> placeholder = node)
                                                                )
                                                                .styleClasses("stack-pane")
                                                                .horizontalGrow(Priority.ALWAYS)
                                                )
                                                .styleClasses("text-area-box")
                                                .extract(box ->  {
                                                    // A click anywhere on the box moves focus into the
                                                    // TextArea.
                                                    box.setOnMouseClicked(event -> requestFocus());
                                                    textAreaBox = box;
                                                })
                                ,
                                QLabel
                                        .input(textInput.getLabelProperty())
                                        .translate(14, -11)
                                        .extract(node -> label = node)
                        ).extract(pane -> focusWrapper = pane)
                ).extract(pane -> stateWrapper = pane);

    }

    private void initializeTextArea() {
        textArea.textProperty().bindBidirectional(textInput.getTextProperty());
        addTextListeners(textArea);
        addFocusedListener(textArea);
        textArea.setWrapText(true);
        // The filter receives both this control and the model.
        textArea.setTextFormatter(new TextFormatter<>(TextFormatterFilter.textFormatterFilter(this, textInput)));
    }

    private void addFocusedListener(final TextArea textArea) {
        textArea.focusedProperty().addListener((observable, oldValue, isFocused) -> {
            addToggleFocusedStyle(isFocused);
            updateHelperTextVisibility();

            // Boolean.TRUE.equals also copes with a null value; editing starts only on gaining
            // focus.
            if(Boolean.TRUE.equals(isFocused)) {
                textInput.edit();
            }
        });
    }

    private void addToggleFocusedStyle(final boolean isFocused) {
        if (isFocused) {
            focusWrapper.replaceStyleClass("focused");
        } else {
            focusWrapper.replaceStyleClass("unfocused");
        }
    }

    private void addTextListeners(final TextArea textArea) {
        textArea.textProperty().addListener((observable, oldValue, text) -> {
            updateHelperTextVisibility();
            adjustHeight();
        });
    }

    private void updateHelperTextVisibility() {
        boolean hasText = StringUtils.hasLength(textArea.getText());
        // The floating label shows while there is text or focus, and the placeholder shows
        // otherwise, so exactly one is visible.
        boolean isLabelVisible = hasText || textArea.isFocused();

        this.label.visible(isLabelVisible);
        placeholder.visible(!isLabelVisible);
    }

    private int getWrappedLines(final String controlNewText) {
        // Returns 0 lines when the skin's Text node is not present yet; the minimum height then
        // applies.
        Text helper = (Text) textArea.lookup(".text");
        if (helper == null) return 0;

        final String helperText = helper.getText();
        // Swaps in the text to measure and restores the old text afterwards, leaving what is
        // displayed unchanged.
        helper.setText(controlNewText);
        final int preferredHeight = (int) helper.getLayoutBounds().getHeight();
        helper.setText(helperText);

        // Integer division truncates, so 59 px counts as 2 lines.
        return preferredHeight / LINE_HEIGHT;
    }

    private void textAreaHeight(final double value) {
        textAreaBox.height(value);
        // The TextArea is pinned to the box height minus the offset: 92 gives 60.
        textArea.minHeight(value - TEXT_AREA_OFFSET);
        textArea.maxHeight(value - TEXT_AREA_OFFSET);
    }

    @Override
    public void requestFocus() {
        textArea.requestFocus();
    }

    private void updateState(final boolean isValid) {
        stateWrapper.replaceStyleClass(isValid ? "active" : "error");
    }

    public ExpandableInput disabled(final boolean disabled) {
        setDisable(disabled);
        return this;
    }

    /**
     * Fixes the box width and pins the TextArea's min and max width to the same value.
     */
    public ExpandableInput width(final double value) {
        textAreaBox.width(value);
        textArea.minWidth(value);
        textArea.maxWidth(value);
        return this;
    }

    /**
     * Only stores the floor; it takes effect on the next adjustHeight.
     */
    public ExpandableInput minimumHeight(final double value) {
        minHeightProperty.set(value);
        return this;
    }

    public ExpandableInput identifier(final String identifier) {
        // Exposes the identifier as accessible text with role BUTTON on the TextArea.
        textArea.setAccessibleRole(AccessibleRole.BUTTON);
        textArea.setAccessibleText(identifier);
        return this;
    }

    @Override
    public InputManipulator getInputManipulator() {
        // A new manipulator wrapping the TextArea is created on each call.
        return new TextInputControlManipulator(textArea);
    }

    @Override
    public Node getView() {
        // The control itself serves as both the normal view and the keyboard view.
        return this;
    }

    @Override
    public Node getKeyboardView() {
        return this;
    }

    public static ExpandableInput expandableInput(final TextInput textInput) {
        return new ExpandableInput(textInput);
    }
}
