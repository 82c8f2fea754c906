/*
 * Toggle button whose selected state drives a floating hover menu of option items. Selecting it
 * builds a fresh hover node from the current items and shows it through the context menu manager.
 * It also adds scene filters for scroll and mouse release and registers for stage resize
 * notifications. The hover stays invisible until its bounds change; a bounds listener then asks
 * HoverMenuPositionCalculator for its position and reveals it. Deselection comes from a scroll, a
 * release outside the toggle, the start of a stage resize, or the toggle itself. It reverses those
 * registrations and hides the hover. A styleable property fed by the CSS property
 * -q-hover-menu-offset supplies the offset used in positioning.
 */
package com.valnorex.maght.uicomponents.control.options;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;
import com.valnorex.maght.uicomponents.stage.StageObserver;
import com.valnorex.maght.uicomponents.stage.StageResizeStartedListener;
import com.valnorex.maght.uicomponents.utils.StylesheetHelper;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableStringValue;
import javafx.css.CssMetaData;
import javafx.css.StyleConverter;
import javafx.css.Styleable;
import javafx.css.StyleableObjectProperty;
import javafx.css.StyleableProperty;
import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.AccessibleRole;
import javafx.scene.Scene;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Labeled;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;

import lombok.extern.slf4j.Slf4j;

/**
 * Toggle button that shows a hover menu with option items while selected.
 */
@Slf4j
public final class MoreOptionsMenu extends ToggleButton implements StageResizeStartedListener {

    /**
     * While shouldSetDefaultWidth is true the hover gets this style class; otherwise it takes the
     * toggle's own width.
     */
    private static final String DEFAULT_WIDTH_HOVER_STYLE = "default-width";
    private static final String TOGGLE_STYLE = "more-options-menu-toggle";

    /**
     * Taken from UiSpringContext when the field is initialised, so that context must supply it
     * before any instance is constructed.
     */
    private final StageObserver stageObserver = UiSpringContext.getStageObserver();

    /**
     * Holds the id given through id(); it is bound onto each hover node rather than set on the
     * toggle itself.
     */
    private final StringProperty idProperty = new SimpleStringProperty();
    private final ObjectProperty<URL> hoverMenuStylesheetUrlProperty = new SimpleObjectProperty<>();
    private final ObjectProperty<Number> hoverMenuOffsetProperty = createHoverMenuOffsetProperty();

    /**
     * Stored once as fields because each evaluation of a method reference creates a new handler,
     * and removeEventFilter needs the same instance that was added.
     */
    private final EventHandler<ScrollEvent> scrollFilter = this::scrollFilter;
    private final EventHandler<MouseEvent> mouseClickedFilter = this::mouseClickedFilter;

    private OptionItem[] items;
    private MoreOptionsMenuHover hoverMenu;
    /**
     * Remembers the scene the filters were added to, so they are removed from that same scene.
     */
    private Scene scene;
    private boolean shouldSetDefaultWidth = true;

    /**
     * Private; instances come from the static factories, and updateItems disables the toggle when
     * the item array is empty.
     */
    private MoreOptionsMenu(OptionItem... items) {
        updateItems(items);

        this.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        this.graphic(QIcon.icon(Icons.MORE));
        addSelectedPropertyListener();
    }

    //Toggles show/hide of hover menu.
    private void addSelectedPropertyListener() {
        // Runs on every selection change. Showing requires the toggle to be in a scene, since
        // addEventFilters uses getScene() directly.
        selectedProperty().addListener((observable, oldValue, isSelected) -> {
            if (Boolean.FALSE.equals(isSelected) && hoverMenu != null) {
                hideHoverMenu();
            } else {
                showHoverMenu();
            }
        });
    }

    private void addEventFilters() {
        scene = getScene();
        scene.addEventFilter(ScrollEvent.ANY, scrollFilter);
        scene.addEventFilter(MouseEvent.MOUSE_RELEASED, mouseClickedFilter);

    }

    /**
     * Must follow a matching addEventFilters, since it uses the stored scene and then clears it.
     */
    private void removeEventFilters() {
        scene.removeEventFilter(ScrollEvent.ANY, scrollFilter);
        scene.removeEventFilter(MouseEvent.MOUSE_RELEASED, mouseClickedFilter);
        scene = null;
    }

    private void showHoverMenu() {
        addEventFilters();
        stageObserver.addStageResizeStartedListener(this);

        hoverMenu = moreOptionsMenuHover();
        // Shown at 0,0 because the real position is only known once the hover has been laid out
        // and its bounds listener fires.
        UiSpringContext.getContextMenuManager().show(hoverMenu, 0, 0);
    }

    private void hideHoverMenu() {
        removeEventFilters();
        stageObserver.removeStageResizeStartedListener(this);

        UiSpringContext.getContextMenuManager().hide(hoverMenu);
        // Cleared so the selection listener's null check reflects that no hover is open.
        hoverMenu = null;
    }

    /**
     * Any scroll anywhere in the scene deselects the toggle, which hides the hover through the
     * selection listener.
     */
    private void scrollFilter(ScrollEvent ignored) {
        setSelected(false);
    }

    private void mouseClickedFilter(MouseEvent ignored) {
        //Releasing the mouse anywhere outside this toggle closes the hover menu; releases on the toggle
        //itself are left to the toggle's own selection handling
        if (!this.isHover()) {
            setSelected(false);
        }
    }

    /**
     * A new hover is built on every show, so style, width, id and stylesheet settings are read at
     * that moment.
     */
    private MoreOptionsMenuHover moreOptionsMenuHover() {
        MoreOptionsMenuHover hoverNode = MoreOptionsMenuHover.moreOptionsHover(items);
        if (shouldSetDefaultWidth) {
            hoverNode.styleClasses(DEFAULT_WIDTH_HOVER_STYLE);
        } else {
            // Matches the toggle's current width, so the hover lines up with it.
            hoverNode.width(getWidth());
        }
        hoverNode.setVisible(false); //we need to show it correctly, when the layout will be refreshed

        //update id as well. Do not forget, hover menu is not a child of this control
        hoverNode.idProperty().bind(idProperty);
        URL stylesheetUrl = hoverMenuStylesheetUrlProperty.get();
        if (stylesheetUrl != null) {
            StylesheetHelper.loadStylesheet(hoverNode, stylesheetUrl);
        }

        // Fires on each bounds change, so the hover is repositioned whenever its size changes, not
        // only on first layout.
        hoverNode.boundsInLocalProperty().addListener((observable, oldBounds, newBounds) -> {
            // A missing offset value is treated as 0.0 before it reaches the calculator.
            Number hoverMenuOffset = hoverMenuOffsetProperty.getValue();
            Point2D hoverNodePosition = HoverMenuPositionCalculator.calculatePosition(this,
                    hoverNode,
                    items.length,
                    hoverMenuOffset == null ? 0.0 : hoverMenuOffset.doubleValue());
            hoverNode.layout(hoverNodePosition.getX(), hoverNodePosition.getY());
            hoverNode.setVisible(true); //will be reset after every resize
        });

        return hoverNode;
    }

    /**
     * A null array fails on length. An open hover keeps the rows it was built with, though its
     * repositioning reads the new item count.
     */
    public void updateItems(OptionItem[] newItems) {
        this.items = newItems;
        this.disabled(this.items.length == 0);
    }

    public MoreOptionsMenu styleClass(String... styleClasses) {
        this.getStyleClass().addAll(styleClasses);
        return this;
    }

    /**
     * Sets the accessible role and text only; the node id is set separately through id().
     */
    public MoreOptionsMenu identifier(String identifier) {
        this.setAccessibleRole(AccessibleRole.MENU_BUTTON);
        this.setAccessibleText(identifier);
        return this;
    }

    public MoreOptionsMenu id(final String id) {
        idProperty.set(id);
        return this;
    }

    public MoreOptionsMenu graphic(QIcon icon) {
        this.setGraphic(icon);
        return this;
    }

    public MoreOptionsMenu stylesheet(URL url) {
        hoverMenuStylesheetUrlProperty.set(url);
        return this;
    }

    /**
     * Copies the current value once; later changes to the observable are not followed.
     */
    public MoreOptionsMenu text(ObservableStringValue text) {
        this.setText(text.get());
        return this;
    }

    /**
     * Clearing managed as well as visible removes the toggle from its parent's layout, not just
     * from view.
     */
    public MoreOptionsMenu hidden(boolean hidden) {
        this.setManaged(!hidden);
        this.setVisible(!hidden);
        return this;
    }

    public MoreOptionsMenu disabled(boolean isDisabled) {
        this.setDisable(isDisabled);
        return this;
    }

    public MoreOptionsMenu extract(Extractor<MoreOptionsMenu> extractor) {
        //noinspection ConstantConditions
        extractor.extract(this); //this is MoreOptionMenu always
        return this;
    }

    /**
     * Includes the hover offset so CSS can set -q-hover-menu-offset on this control.
     */
    @Override
    public List<CssMetaData<? extends Styleable, ?>> getControlCssMetaData() {
        return StyleableProperties.STYLEABLES;
    }

    private ObjectProperty<Number> createHoverMenuOffsetProperty() {
        return new StyleableObjectProperty<>() {
            @Override
            public CssMetaData<? extends Styleable, java.lang.Number> getCssMetaData() {
                return (CssMetaData<? extends Styleable, Number>) StyleableProperties.HOVER_MENU_OFFSET;
            }

            @Override
            public Object getBean() {
                return this;
            }

            @Override
            public String getName() {
                return "hoverMenuOffset";
            }
        };
    }

    public static MoreOptionsMenu optionsMenuSmall(OptionItem... items) {
        return new MoreOptionsMenu(items).styleClass(TOGGLE_STYLE, "small-sized");
    }

    public static MoreOptionsMenu optionsMenu(OptionItem... items) {
        return new MoreOptionsMenu(items).styleClass(TOGGLE_STYLE);
    }

    public static MoreOptionsMenu optionsMenuBig(OptionItem... items) {
        return new MoreOptionsMenu(items).styleClass(TOGGLE_STYLE, "big-sized");
    }

    /**
     * Gets no toggle style class, unlike the other factories.
     */
    public static MoreOptionsMenu customOptionsMenuWithDefaultWidth(OptionItem... items) {
        return new MoreOptionsMenu(items);
    }

    @Override
    public void onResizeStarted() {
        // Deferred with runLater so deselection runs on the FX thread after the current event.
        Platform.runLater(() -> setSelected(false));
    }

    private static class StyleableProperties {

        private static final List<CssMetaData<? extends Styleable, ?>> STYLEABLES;

        private static final CssMetaData<MoreOptionsMenu, Number> HOVER_MENU_OFFSET = new CssMetaData<>(
                "-q-hover-menu-offset", StyleConverter.getSizeConverter(), 0) {

            @Override
            public boolean isSettable(MoreOptionsMenu styleable) {
                // A bound offset property cannot be overridden by CSS.
                return !styleable.hoverMenuOffsetProperty.isBound();
            }

            @Override
            public StyleableProperty<Number> getStyleableProperty(MoreOptionsMenu styleable) {
                //noinspection unchecked
                return (StyleableProperty<Number>)(StyleableProperty)styleable.hoverMenuOffsetProperty;
            }
        };

        static {
            // Starts from Labeled's metadata so the control keeps the standard labeled CSS
            // properties alongside the offset.
            List<CssMetaData<? extends Styleable, ?>> styleables = new ArrayList<>(Labeled.getClassCssMetaData());
            styleables.add(HOVER_MENU_OFFSET);
            STYLEABLES = Collections.unmodifiableList(styleables);
        }

    }
}
