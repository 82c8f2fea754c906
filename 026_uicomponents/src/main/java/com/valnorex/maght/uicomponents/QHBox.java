package com.valnorex.maght.uicomponents;

import com.valnorex.maght.uicomponents.access.AccessMode;
import com.valnorex.maght.uicomponents.utils.StylesheetHelper;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ObservableBooleanValue;
import javafx.css.PseudoClass;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.AccessibleRole;
import javafx.scene.CacheHint;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * Fluent builder methods for HBox
 *
 */
public class QHBox extends HBox {

    /**
     * Access-mode flags. Every visibility and disable request is combined with these, so the
     * access mode always wins.
     */
    private final BooleanProperty componentVisible = new SimpleBooleanProperty(true);
    private final BooleanProperty componentDisabled = new SimpleBooleanProperty(false);
    private boolean requestedVisible = true;
    private boolean requestedDisabled = false;

    /**
     * Allows the hide or disable majors component regarding the access property.
     * When {@link AccessMode#HIDE} is set, the component is invisible.
     * When {@link AccessMode#DISABLE} is set, the component is disabled.
     *
     * @param accessMode
     * @return
     */
    public QHBox accessMode(final AccessMode accessMode) {
        // Only HIDE hides and only DISABLE disables; a null mode counts as full access.
        componentVisible.set(accessMode != AccessMode.HIDE);
        componentDisabled.set(accessMode == AccessMode.DISABLE);
        // override the visibility and the disability
        if (!visibleProperty().isBound()) {
            visible(requestedVisible);
        }
        if (!disableProperty().isBound()) {
            disabled(requestedDisabled);
        }
        return this;
    }

    public QHBox visible(final boolean visible) {
        // Shown only if both requested and allowed by the access mode.
        requestedVisible = visible;
        setVisible(visible && componentVisible.get());
        return this;
    }

    public QHBox visible(final ObservableBooleanValue value) {
        // The binding tracks componentVisible, so later access-mode changes still apply without
        // re-binding.
        visibleProperty().bind(componentVisible.and(value));
        return this;
    }

    public QHBox disabled(final boolean value) {
        requestedDisabled = value;
        setDisable(value || componentDisabled.get());
        return this;
    }

    public QHBox disabled(final ObservableBooleanValue disabled) {
        disableProperty().bind(componentDisabled.or(disabled));
        return this;
    }

    public QHBox id(final String id) {
        setId(id);
        return this;
    }

    /**
     * For accessibilityHandle purpose
     *
     * @param identifier
     * @return
     */
    public QHBox identifier(final String identifier) {
        setAccessibleRole(AccessibleRole.BUTTON);
        setAccessibleText(identifier);
        return this;
    }

    public QHBox alignment(final Pos value) {
        setAlignment(value);
        return this;
    }

    public QHBox spacing(final double spacing) {
        setSpacing(spacing);
        return this;
    }

    public QHBox padding(final Insets padding) {
        setPadding(padding);
        return this;
    }

    public QHBox style(final String style) {
        setStyle(style);
        return this;
    }

    /**
     * Equal min, pref and max pin the width, so the parent cannot stretch or shrink it.
     */
    public QHBox width(final double value) {
        setMinWidth(value);
        setPrefWidth(value);
        setMaxWidth(value);
        return this;
    }

    public QHBox height(final double value) {
        setMinHeight(value);
        setPrefHeight(value);
        setMaxHeight(value);
        return this;
    }

    /**
     * Only read when the parent is a VBox; horizontalGrow likewise only applies inside an HBox.
     */
    public QHBox verticalGrow(final Priority priority) {
        VBox.setVgrow(this, priority);
        return this;
    }

    public QHBox horizontalGrow(final Priority priority) {
        HBox.setHgrow(this, priority);
        return this;
    }

    public QHBox addChildren(final Node... nodes) {
        getChildren().addAll(nodes);
        return this;
    }

    public QHBox styleClasses(final String... styleClass) {
        getStyleClass().addAll(styleClass);
        return this;
    }

    public QHBox layout(final double xValue, final double yValue) {
        setLayoutX(xValue);
        setLayoutY(yValue);
        return this;
    }

    public QHBox translate(final double xValue, final double yValue) {
        setTranslateX(xValue);
        setTranslateY(yValue);
        return this;
    }

    public QHBox onClick(final EventHandler<? super MouseEvent> value) {
        setOnMouseClicked(value);
        return this;
    }

    public QHBox onMouseReleased(final EventHandler<? super MouseEvent> value) {
        setOnMouseReleased(value);
        return this;
    }

    public QHBox extract(final Extractor<QHBox> extractor) {
        extractor.extract(this);
        return this;
    }

    public QHBox pickOnBounds(final boolean value) {
        setPickOnBounds(value);
        return this;
    }

    public QHBox hidden(final boolean value) {
        // An unmanaged node takes no layout space, so siblings close the gap. Visibility still
        // goes through the access mode.
        setManaged(!value);
        visible(!value);
        return this;
    }

    public QHBox hidden(final ObservableBooleanValue value) {
        managedProperty().bind(Bindings.not(value));
        visible(Bindings.not(value));
        return this;
    }

    /**
     * Specifies whether the children of this pane should be mouse transparent
     * or not. If this variable is set to <code>true</code>, then children
     * will not receive any mouse events. If it is set to <code>false</code>,
     * then each child will determine for itself whether it is mouse transparent
     * or not.
     */
    public QHBox mouseTransparent(final boolean value) {
        // This also makes the box itself ignore mouse events, not only its children.
        setMouseTransparent(value);
        return this;
    }

    public QHBox stylesheet(final Class<?> clazz, final String path) {
        StylesheetHelper.loadStylesheet(this, clazz, path);
        return this;
    }

    /**
     * Set this region to be cached in memory. This decreases the amount
     * of times the pixel of the scene element have to be calculated. This
     * needs more memory as the render result of this element has to be
     * stored.
     *
     * @param cacheHint The cache hint what roundings are allowed while
     *                  drawing the cached result
     * @return
     */
    public QHBox cache(final CacheHint cacheHint) {
        // Caching is always switched on here, whatever hint is given.
        setCache(true);
        setCacheHint(cacheHint);
        return this;
    }

    public QHBox pseudoClassState(final PseudoClass pseudoClass, final boolean value) {
        pseudoClassStateChanged(pseudoClass, value);
        return this;
    }

    /**
     * Factory method to build an {@link QHBox} from the given children.
     *
     * @param nodes
     * @return
     */
    public static QHBox hbox(final Node... nodes) {
        QHBox box = new QHBox();
        box.getChildren().addAll(nodes);
        return box;
    }
}
