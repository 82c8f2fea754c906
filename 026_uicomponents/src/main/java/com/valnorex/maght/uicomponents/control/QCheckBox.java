/*
 * A JavaFX CheckBox with the "qcheck-box" style class and fluent setters that each return the same
 * instance, so a box can be built and configured in one chained expression. The static factories
 * start the chain, one of them with a label bound to an observable string.
 */
package com.valnorex.maght.uicomponents.control;

import com.valnorex.maght.uicomponents.Extractor;

import java.util.function.Consumer;

import javafx.beans.value.ObservableBooleanValue;
import javafx.beans.value.ObservableStringValue;
import javafx.scene.AccessibleRole;
import javafx.scene.control.CheckBox;
import javafx.scene.control.OverrunStyle;
import javafx.scene.input.MouseEvent;

public class QCheckBox extends CheckBox {

    public QCheckBox() {
        getStyleClass().add("qcheck-box");
    }

    public QCheckBox disabled(boolean disabled) {
        setDisable(disabled);
        return this;
    }

    public QCheckBox withListener(Consumer<Boolean> consumer) {
        // The consumer receives only the new value, and only when the selection changes; the
        // current value at registration is not reported.
        this.selectedProperty().addListener((observable, oldValue, newValue) -> consumer.accept(newValue));
        return this;
    }

    public QCheckBox onClick(Consumer<MouseEvent> consumer) {
        this.setOnMouseClicked(consumer::accept);
        return this;
    }

    public QCheckBox extract(Extractor<QCheckBox> extractor) {
        extractor.extract(this);
        return this;
    }

    public QCheckBox identifier(String identifier) {
        // The role and the text are both set, so the box can be found by this text through the
        // accessibility API.
        setAccessibleRole(AccessibleRole.CHECK_BOX);
        setAccessibleText(identifier);
        return this;
    }

    public QCheckBox selected(boolean selected) {
        setSelected(selected);
        return this;
    }

    public QCheckBox selected(ObservableBooleanValue selected) {
        // After this binding the selected state follows the observable; a later selected(boolean)
        // call fails, because JavaFX refuses to set a bound property.
        this.selectedProperty().bind(selected);
        return this;

    }

    public QCheckBox id(String id) {
        setId(id);
        return this;
    }

    public QCheckBox styleClasses(String... styles) {
        getStyleClass().addAll(styles);
        return this;
    }

    public QCheckBox indeterminate(boolean value) {
        setIndeterminate(value);
        return this;
    }

    /**
     * Used by checkBox(label); the text follows the observable from then on and cannot be set
     * directly.
     */
    private QCheckBox label(ObservableStringValue label) {
        this.textProperty().bind(label);
        return this;
    }

    public QCheckBox hidden(boolean value) {
        // Unmanaged as well as invisible, so a hidden box also takes no space in its parent's
        // layout.
        setManaged(!value);
        setVisible(!value);
        return this;
    }

    public QCheckBox mouseTransparent(boolean isTransparent) {
        this.setMouseTransparent(isTransparent);
        return this;
    }

    public QCheckBox ellipsis() {
        setTextOverrun(OverrunStyle.ELLIPSIS);
        return this;
    }

    public static QCheckBox checkBox(ObservableStringValue label) {
        return new QCheckBox().label(label);
    }

    public static QCheckBox checkBox() {
        return new QCheckBox();
    }

}
