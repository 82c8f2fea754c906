/*
 * A JavaFX button whose setters return the button, so calls can be chained, with static factories
 * for styled text buttons and 72 by 72 icon buttons. The visible and disabled states each combine
 * two sources: what the caller asks for, and an access restriction held in componentVisible and
 * componentDisabled. This lets an access mode hide or disable the button whatever the caller
 * requested. Every factory button starts with a padding style class, and listeners swap that class
 * whenever the graphic or the content display changes.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.uicomponents.access.AccessMode;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableBooleanValue;
import javafx.beans.value.ObservableStringValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.AccessibleRole;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.input.MouseEvent;

import org.jetbrains.annotations.NotNull;

public class QButton extends Button {


    /**
     * Access-restriction flag that is false only under HIDE. It is ANDed with the caller's
     * visibility, so HIDE wins over a request to show.
     */
    private final BooleanProperty componentVisible = new SimpleBooleanProperty(true);
    private final BooleanProperty componentDisabled = new SimpleBooleanProperty(false);
    /**
     * Last values passed to visible(boolean) and disabled(boolean). They are kept so accessMode
     * can recompute the effective state without the caller repeating them.
     */
    private boolean requestedVisible = true;
    private boolean requestedDisabled = false;

    /**
     * Applies an access restriction: HIDE forces the button invisible, DISABLE forces it disabled,
     * and any other mode lifts both. The requested visible and disable values are then re-applied so
     * the new restriction takes effect immediately.
     */
    public QButton accessMode(AccessMode accessMode) {
        componentVisible.set(accessMode != AccessMode.HIDE);
        componentDisabled.set(accessMode == AccessMode.DISABLE);
        // A bound property cannot be set. When it was bound through
        // visible(ObservableBooleanValue), the binding already includes componentVisible and
        // follows the new mode by itself.
        if (!visibleProperty().isBound()) {
            visible(requestedVisible);
        }
        if (!disableProperty().isBound()) {
            disabled(requestedDisabled);
        }
        return this;
    }

    public QButton visible(boolean visible) {
        requestedVisible = visible;
        // Example: visible(true) under HIDE gives true && false, so the button stays hidden. The
        // request is remembered, and the button shows once accessMode lifts HIDE.
        setVisible(visible && componentVisible.get());
        return this;
    }

    public QButton visible(ObservableBooleanValue value) {
        // The binding replaces any direct value. While it holds, visible(boolean) and
        // hidden(boolean) cannot set the property.
        visibleProperty().bind(componentVisible.and(value));
        return this;
    }

    public QButton disabled(boolean value) {
        requestedDisabled = value;
        // The button is disabled if either the caller or the access mode asks for it. For example,
        // disabled(false) under DISABLE still yields true.
        setDisable(value || componentDisabled.get());
        return this;
    }

    public QButton disabled(ObservableBooleanValue disabled) {
        disableProperty().bind(componentDisabled.or(disabled));
        return this;
    }

    public QButton identifier(String identifier) {
        // Exposes the identifier as accessible text, with the BUTTON role, through the JavaFX
        // accessibility API.
        setAccessibleRole(AccessibleRole.BUTTON);
        setAccessibleText(identifier);
        return this;
    }

    public QButton styleClasses(String... style) {
        getStyleClass().addAll(style);
        return this;
    }

    public void setText(StringBinding text) {
        // Binds the text to the binding returned by TextUtils.toUpperCase, so later changes to the
        // source carry through. While bound, the text cannot be set directly.
        textProperty().bind(TextUtils.toUpperCase(text));
    }

    public QButton graphic(Node value) {
        setGraphic(value);
        return this;
    }

    public QButton alignment(Pos value) {
        setAlignment(value);
        return this;
    }

    public QButton width(double value) {
        // Setting min, pref and max to the same value fixes the size, so layout panes neither
        // stretch nor shrink the button.
        setMinWidth(value);
        setPrefWidth(value);
        setMaxWidth(value);
        return this;
    }

    public QButton height(double value) {
        setMinHeight(value);
        setPrefHeight(value);
        setMaxHeight(value);
        return this;
    }

    public QButton size(double value) {
        return width(value).height(value);
    }

    public QButton id(String id) {
        setId(id);
        return this;
    }

    public QButton hidden(boolean value) {
        // An unmanaged node takes no layout space, so the button leaves no blank gap. Visibility
        // still goes through visible, so the access mode keeps applying.
        setManaged(!value);
        visible(!value);
        return this;
    }

    public QButton hidden(ObservableBooleanValue value) {
        // Bound variant: managed and visible both follow the negated value, and visibility is also
        // ANDed with componentVisible.
        managedProperty().bind(Bindings.not(value));
        visible(Bindings.not(value));
        return this;
    }

    public QButton contentDisplay(ContentDisplay contentDisplay) {
        setContentDisplay(contentDisplay);
        return this;
    }

    public QButton focusTraversable(boolean value) {
        setFocusTraversable(value);
        return this;
    }

    public QButton extract(Extractor<QButton> extractor) {
        extractor.extract(this);
        return this;
    }

    public QButton onClick(EventHandler<MouseEvent> handler) {
        // setEventHandler replaces any earlier click handler rather than adding another. It reacts
        // to mouse clicks only, whereas the action handler also fires from the keyboard.
        setEventHandler(MouseEvent.MOUSE_CLICKED, handler);
        return this;
    }

    private void setDynamicPadding() {
        String buttonPaddingTextOnly = "button-padding-text-only";
        // Starts with text-only padding because a new button has no graphic, and the listener
        // reacts only to later changes.
        setPadding(buttonPaddingTextOnly);

        // ChangeListener which checks if the button has a graphic and sets the padding based on the content display
        // The padding is set as style class to the button by using predefined padding values
        ChangeListener<Object> changeListener = (observable, oldValue, newValue) -> {
            // Example: an icon factory first sets the graphic while the display is still the
            // default LEFT, which picks button-padding-graphic-left. Setting GRAPHIC_ONLY then
            // fires again and selects button-padding-graphic-only.
            if (getGraphic() == null) {
                setPadding(buttonPaddingTextOnly);
            } else {
                // use the content display to determine the padding
                switch (getContentDisplay()) {
                    case TOP -> setPadding("button-padding-graphic-top");
                    case BOTTOM -> setPadding("button-padding-graphic-bottom");
                    case LEFT -> setPadding("button-padding-graphic-left");
                    case RIGHT -> setPadding("button-padding-graphic-right");
                    case GRAPHIC_ONLY -> setPadding("button-padding-graphic-only");
                    default -> setPadding(buttonPaddingTextOnly);
                }
            }
        };

        // add the change listener to the button's graphic and content display property
        graphicProperty().addListener(changeListener);
        contentDisplayProperty().addListener(changeListener);
    }

    private void setPadding(String style) {
        // Strips every class that starts with button-padding-, so after the call the new one is
        // the only padding class.
        getStyleClass().removeIf(styleClass -> styleClass.startsWith("button-padding-"));
        getStyleClass().add(style);
    }

    private static QButton button(ObservableStringValue text, EventHandler<ActionEvent> actionHandler,
                                  String styleClass) {
        // The variant class is added on top of the padding class that unstyledButton installed.
        return unstyledButton(text, actionHandler).styleClasses(styleClass);
    }

    public static QButton unstyledButton(ObservableStringValue text, EventHandler<ActionEvent> actionHandler) {
        QButton button = new QButton();
        // Padding listeners are installed before any text or graphic is set, so a graphic added
        // later gets matching padding.
        button.setDynamicPadding();
        // A null text leaves the button without text, which is how the icon factories build
        // theirs.
        if (text != null) {
            button.setText(TextUtils.toUpperCase(text));
        }
        button.setOnAction(actionHandler);
        return button;
    }

    public static QButton primaryButton(@NotNull ObservableStringValue text, EventHandler<ActionEvent> actionHandler) {
        return button(text, actionHandler, "button-primary");
    }

    public static QButton secondaryButton(@NotNull ObservableStringValue text, EventHandler<ActionEvent> actionHandler) {
        return button(text, actionHandler, "button-secondary");
    }

    public static QButton borderlessButton(@NotNull ObservableStringValue text, EventHandler<ActionEvent> actionHandler) {
        return button(text, actionHandler, "button-borderless");
    }

    public static QButton destructiveButton(@NotNull ObservableStringValue text, EventHandler<ActionEvent> actionHandler) {
        return button(text, actionHandler, "button-destructive");
    }

    public static QButton primaryIconButton(@NotNull Icons icon, EventHandler<ActionEvent> actionHandler) {
        // Icon buttons have no text. The graphic together with GRAPHIC_ONLY selects the
        // graphic-only padding, and the fixed 72 by 72 size makes the button square.
        return button(null, actionHandler, "button-primary")
                .graphic(QIcon.iconBig(icon))
                .contentDisplay(ContentDisplay.GRAPHIC_ONLY)
                .alignment(Pos.CENTER)
                .width(72).height(72);
    }

    public static QButton secondaryIconButton(@NotNull Icons icon, EventHandler<ActionEvent> actionHandler) {
        return button(null, actionHandler, "button-secondary")
                .graphic(QIcon.iconBig(icon))
                .contentDisplay(ContentDisplay.GRAPHIC_ONLY)
                .alignment(Pos.CENTER)
                .width(72).height(72);
    }

    public static QButton borderlessIconButton(@NotNull Icons icon, EventHandler<ActionEvent> actionHandler) {
        return button(null, actionHandler, "button-borderless")
                .graphic(QIcon.iconBig(icon))
                .contentDisplay(ContentDisplay.GRAPHIC_ONLY)
                .alignment(Pos.CENTER)
                .width(72).height(72);
    }
}
