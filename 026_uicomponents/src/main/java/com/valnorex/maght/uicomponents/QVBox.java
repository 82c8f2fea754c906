/*
 * Extends VBox with chainable setters and factories, and layers an access mode over visibility and
 * disablement. Two pairs of state work together: componentVisible and componentDisabled come from
 * the access mode, while requestedVisible and requestedDisabled remember what the caller last
 * asked for, so either side can change and the effective value is recomputed from both.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.uicomponents.access.AccessMode;
import com.valnorex.maght.uicomponents.utils.StylesheetHelper;

import java.util.Collection;
import java.util.stream.Stream;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ObservableBooleanValue;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.AccessibleRole;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class QVBox extends VBox {

    private final BooleanProperty componentVisible = new SimpleBooleanProperty(true);

    private final BooleanProperty componentDisabled = new SimpleBooleanProperty(false);

    private boolean requestedVisible = true;

    private boolean requestedDisabled = false;

    /**
     * Any mode other than HIDE keeps the box visible, and only DISABLE disables it; the last
     * requested values are then reapplied. For example, visible(true) followed by accessMode(HIDE)
     * makes the box invisible, and a later accessMode with any other mode shows it again.
     */
    public QVBox accessMode(final AccessMode accessMode) {
        componentVisible.set(accessMode != AccessMode.HIDE);
        componentDisabled.set(accessMode == AccessMode.DISABLE);
        visible(requestedVisible);
        disabled(requestedDisabled);
        return this;
    }

    /**
     * The effective value is requested AND allowed by the access mode. If visibleProperty was
     * bound through the observable overload or hidden(ObservableBooleanValue), setVisible here
     * throws, since JavaFX refuses to set a bound property.
     */
    public QVBox visible(final boolean visible) {
        requestedVisible = visible;
        setVisible(visible && componentVisible.get());
        return this;
    }

    /**
     * The binding keeps tracking componentVisible, so later access mode changes still hide the
     * box; requestedVisible is not updated here.
     */
    public QVBox visible(final ObservableBooleanValue value) {
        visibleProperty().bind(componentVisible.and(value));
        return this;
    }

    /**
     * The box is disabled if either the caller or the access mode asks for it, so DISABLE mode
     * overrides disabled(false).
     */
    public QVBox disabled(final boolean value) {
        requestedDisabled = value;
        setDisable(value || componentDisabled.get());
        return this;
    }

    public QVBox disabled(final ObservableBooleanValue disabled) {
        disableProperty().bind(componentDisabled.or(disabled));
        return this;
    }

    public QVBox id(final String id) {
        setId(id);
        return this;
    }

    public QVBox identifier(final String identifier) {
        setAccessibleRole(AccessibleRole.BUTTON);
        setAccessibleText(identifier);
        return this;
    }

    public QVBox alignment(final Pos value) {
        setAlignment(value);
        return this;
    }

    public QVBox spacing(final double spacing) {
        setSpacing(spacing);
        return this;
    }

    public QVBox padding(final Insets padding) {
        setPadding(padding);
        return this;
    }

    public QVBox width(final double value) {
        setMinWidth(value);
        setPrefWidth(value);
        setMaxWidth(value);
        return this;
    }

    public QVBox height(final double value) {
        setMinHeight(value);
        setPrefHeight(value);
        setMaxHeight(value);
        return this;
    }

    public QVBox verticalGrow(final Priority priority) {
        VBox.setVgrow(this, priority);
        return this;
    }

    public QVBox horizontalGrow(final Priority priority) {
        HBox.setHgrow(this, priority);
        return this;
    }

    public QVBox pickOnBounds(final boolean pickOnBounds) {
        setPickOnBounds(pickOnBounds);
        return this;
    }

    public QVBox extract(final Extractor<QVBox> extractor) {
        extractor.extract(this);
        return this;
    }

    protected QVBox addChildren(final Node... nodes) {
        getChildren().addAll(nodes);
        return this;
    }

    public QVBox layout(final double coordinateX, final double coordinateY) {
        setLayoutX(coordinateX);
        setLayoutY(coordinateY);
        return this;
    }

    public QVBox styleClasses(final String... styleClass) {
        getStyleClass().addAll(styleClass);
        return this;
    }

    public QVBox focusTraversable(final boolean value) {
        setFocusTraversable(value);
        return this;
    }

    public QVBox onClick(final EventHandler<MouseEvent> handler) {
        addEventHandler(MouseEvent.MOUSE_CLICKED, handler);
        return this;
    }

    /**
     * Unlike onClick, this replaces the single handler registered through this method, while
     * handlers added by onClick stay in place.
     */
    public QVBox setOnClick(final EventHandler<MouseEvent> handler) {
        setEventHandler(MouseEvent.MOUSE_CLICKED, handler);
        return this;
    }

    public QVBox stylesheet(final Class<?> clazz, final String path) {
        StylesheetHelper.loadStylesheet(this, clazz, path);
        return this;
    }

    /**
     * Hiding both unmanages the box and makes it invisible through the access-aware visible, so an
     * access mode of HIDE still wins over hidden(false).
     */
    public QVBox hidden(final boolean value) {
        setManaged(!value); // so the parent layout leaves no space for it
        visible(!value);
        return this;
    }

    /**
     * Binds both managed and visible to the negation; visible goes through the observable
     * overload, so the access mode still applies.
     */
    public QVBox hidden(final ObservableBooleanValue value) {
        managedProperty().bind(Bindings.not(value));
        visible(Bindings.not(value));
        return this;
    }

    public static QVBox vbox(final Stream<? extends Node> nodes) {
        return vbox(nodes.toArray(Node[]::new));
    }

    /**
     * Adds the collection directly, since addChildren takes an array.
     */
    public static QVBox vbox(final Collection<? extends Node> nodes) {
        final QVBox result = new QVBox();
        result.getChildren().addAll(nodes);
        return result;
    }

    public static QVBox vbox(final Node... nodes) {
        return new QVBox().addChildren(nodes);
    }
}
