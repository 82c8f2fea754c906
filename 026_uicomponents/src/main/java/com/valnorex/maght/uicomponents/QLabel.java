package com.valnorex.maght.uicomponents;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.beans.value.ObservableBooleanValue;
import javafx.beans.value.ObservableStringValue;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.AccessibleRole;
import javafx.scene.control.Label;
import javafx.scene.control.OverrunStyle;
import javafx.scene.input.MouseEvent;

import org.jetbrains.annotations.NotNull;

public class QLabel extends Label {

    /**
     * Shared by header5 and coloredLabel, so a colored label is styled as a header5 too.
     */
    private static final String HEADER_5 = "text-header5";

    public QLabel disabled(boolean disabled) {
        setDisable(disabled);
        return this;
    }

    public QLabel visible(boolean visible) {
        setVisible(visible);
        return this;
    }

    /**
     * Binds to the negated value. displayed binds the same two properties without negation. Once
     * either is used, hidden(boolean) and visible(boolean) throw on this label.
     */
    public QLabel hidden(ObservableBooleanValue value) {
        managedProperty().bind(Bindings.not(value));
        visibleProperty().bind(Bindings.not(value));
        return this;
    }

    /**
     * Throws if the properties were bound earlier by hidden(ObservableBooleanValue) or displayed.
     */
    public QLabel hidden(boolean value) {
        managedProperty().set(!value);
        visibleProperty().set(!value);
        return this;
    }

    public QLabel extract(Extractor<QLabel> extractor) {
        extractor.extract(this);
        return this;
    }

    public QLabel alignment(Pos value) {
        setAlignment(value);
        return this;
    }

    public QLabel minimalWidth(double width) {
        setMinWidth(width);
        return this;
    }

    public QLabel padding(Insets insets) {
        setPadding(insets);
        return this;
    }

    /**
     * Appends only. Calling it twice with the same class leaves a duplicate entry.
     */
    public QLabel styleClasses(String... styleClasses) {
        getStyleClass().addAll(styleClasses);
        return this;
    }

    /**
     * Gives the label the button accessibility role even when it has no click handler. The
     * identifier becomes its accessible text.
     */
    public QLabel identifier(final String identifier) {
        setAccessibleRole(AccessibleRole.BUTTON);
        setAccessibleText(identifier);
        return this;
    }

    /**
     * Set label text from binding
     *
     * @param text Binding for label
     * @return QLabel
     */
    public QLabel text(final ObservableStringValue text) {
        // While the text is bound, setText throws. Use text(String) to return to a fixed value.
        textProperty().bind(text);
        return this;
    }

    /**
     * Set label text from given String.
     *
     * @param text String that is going to be label text
     * @return QLabel
     */
    public QLabel text(final String text) {
        // The unbind comes first because setText on a bound property throws. It is a no-op when
        // the text is not bound.
        textProperty().unbind();
        setText(text);
        return this;
    }

    /**
     * For managed nodes, the parent layout overwrites layoutX/Y on its next pass. translate adds
     * an offset on top of layout and is kept.
     */
    public QLabel layout(double xValue, double yValue) {
        setLayoutX(xValue);
        setLayoutY(yValue);
        return this;
    }

    public QLabel wrapText(boolean wrapText) {
        setWrapText(wrapText);
        return this;
    }

    public QLabel ellipsis() {
        setTextOverrun(OverrunStyle.ELLIPSIS);
        return this;
    }

    public QLabel translate(double xValue, double yValue) {
        setTranslateX(xValue);
        setTranslateY(yValue);
        return this;
    }

    /**
     * Binds the overrun string to "(...)" followed by the TextUtils.trailingCharacters result for
     * the current text. It is re-evaluated whenever the text changes.
     */
    public QLabel withMovedEllipsis(final int numberOfTrailingCharacters) {
        final StringBinding trailingCharactersBinding = TextUtils.trailingCharacters(textProperty(), numberOfTrailingCharacters);
        ellipsisStringProperty().bind(TextUtils.concatenate(TextUtils.bindString("(...)"), trailingCharactersBinding));
        return this;
    }

    public QLabel onMouseClicked(EventHandler<MouseEvent> eventHandler) {
        setOnMouseClicked(eventHandler);
        return this;
    }

    public QLabel onMousePressed(EventHandler<MouseEvent> eventHandler) {
        setOnMousePressed(eventHandler);
        return this;
    }

    public QLabel graphic(QIcon icon) {
        setGraphic(icon);
        return this;
    }

    public QLabel id(final String id) {
        setId(id);
        return this;
    }

    public QLabel displayed(final ObservableBooleanValue displayed) {
        this.visibleProperty().bind(displayed);
        this.managedProperty().bind(displayed);

        return this;
    }

    public QLabel preventEllipsis() {
        // Pins the minimum to the preferred size, so the parent cannot shrink the label below its
        // text width and no overrun occurs.
        setMinSize(USE_PREF_SIZE, USE_PREF_SIZE);
        return this;
    }

    /**
     * Creates a label with given styleClass
     *
     * @param styleClass Style class
     * @return QLabel instance
     */
    private static QLabel label(final String styleClass) {
        // Every factory label wraps text by default.
        return new QLabel().wrapText(true).styleClasses(styleClass);
    }

    /**
     * Helper method will create a Label with given styleClass and {@link StringBinding}
     *
     * @param text       String binding which is going to be label text
     * @param styleClass StyleClass
     * @return QLabel instance
     */
    private static QLabel label(@NotNull final ObservableStringValue text, final String styleClass) {
        return label(styleClass).text(text);
    }

    /**
     * Creates a QF colored label with given text binding.
     *
     * @param text Text binding for labels text value
     * @return new QLabel instance
     */
    public static QLabel coloredLabel(@NotNull final ObservableStringValue text) {
        return label(text, HEADER_5).styleClasses("colored-label");
    }

    /**
     * Will create QF body text label with given text binding.
     * This case don't override the style class but add it to the list of style classes.
     *
     * @param text       {@link StringBinding} that should be it's value
     * @return new QLabel instance
     */
    public static QLabel body1(@NotNull final ObservableStringValue text) {
        return body1().text(text);
    }

    public static QLabel body1() {
        return label("text-body1");
    }

    /**
     * Create a QF input label with given text binding.
     * This case don't override the style class but add it to the list of style classes.
     *
     * @param text {@link StringBinding} that should be it's value
     * @return new QLabel instance
     */
    public static QLabel input(@NotNull final ObservableStringValue text) {
        return input().text(text);
    }

    public static QLabel input() {
        return label("text-input-label");
    }

    /**
     * Creates a QF helper text label.
     *
     * @param text {@link StringBinding} that should be it's value
     * @return new QLabel instance
     */
    public static QLabel helper(@NotNull final ObservableStringValue text) {
        return label(text, "text-helper");
    }

    public static QLabel helper() {
        return label("text-helper");
    }

    /**
     * Creates a QF button text label.
     *
     * @param text {@link StringBinding} that should be it's value
     * @return new QLabel instance
     */
    public static QLabel button(@NotNull final ObservableStringValue text) {
        // The text goes through TextUtils.toUpperCase before binding. The caller's binding is not
        // used directly.
        return label(TextUtils.toUpperCase(text), "text-button");
    }

    public static QLabel button() {
        return label("text-button");
    }

    /**
     * Creates a unformatted label
     *
     * @param text {@link StringBinding} that should be it's value
     * @return new QLabel instance
     */
    public static QLabel unformatted(@NotNull final ObservableStringValue text) {
        return label(text, "text-same-width");
    }

    /**
     * Creates a QF header1 text label.
     *
     * @param text {@link StringBinding} that should be it's value
     * @return new QLabel instance
     */
    public static QLabel header1(@NotNull final ObservableStringValue text) {
        return label(text, "text-header1");
    }

    public static QLabel header2() {
        return label("text-header2");
    }

    public static QLabel header2(@NotNull final ObservableStringValue text) {
        return label(text, "text-header2");
    }

    /**
     * Creates a QF header3 text label.
     *
     * @param text {@link StringBinding} that should be it's value
     * @return new QLabel instance
     */
    public static QLabel header3(@NotNull final ObservableStringValue text) {
        return header3().text(text);
    }

    public static QLabel header3() {
        return label("text-header3");
    }

    public static QLabel header4() {
        return label("text-header4");
    }

    public static QLabel header4(@NotNull final ObservableStringValue text) {
        return label(text, "text-header4");
    }

    public static QLabel header5(@NotNull final ObservableStringValue text) {
        return label(text, HEADER_5);
    }

    /**
     * Creates a QF header6 text label.
     *
     * @param text {@link StringBinding} that should be it's value
     * @return new QLabel instance
     */
    public static QLabel header6(@NotNull final ObservableStringValue text) {
        return label(text, "text-header6");
    }

    /**
     * Creates a QF subtitle1 text label.
     *
     * @param text {@link StringBinding} that should be it's value
     * @return new QLabel instance
     */
    public static QLabel subtitle1(@NotNull final ObservableStringValue text) {
        return subtitle1().text(text);
    }

    public static QLabel subtitle1() {
        return label("text-subtitle1");
    }


}
