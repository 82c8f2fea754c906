/*
 * Provides a toggle button showing the chosen palette color, which opens a popup palette below or
 * above it. Selecting the toggle builds a hover menu and shows it through the shared context menu
 * manager, and deselecting hides it. The activeItem property is the shared state: the menu writes
 * into it, and its listener stores the color as user data, deselects the toggle and repaints.
 * While the menu is open, scene filters close it on any scroll or on a release outside both the
 * menu and the button.
 */
package com.valnorex.maght.uicomponents.colorpicker;

import static com.valnorex.maght.uicomponents.colorpicker.ColorPickerConstants.HOVER_MENU_Y_INTERSECTION;

import com.valnorex.maght.uicomponents.Extractor;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.control.ContextMenuSceneDataProvider;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import java.util.function.IntConsumer;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.AccessibleRole;
import javafx.scene.Scene;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.paint.ImagePattern;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public final class ColorPicker extends ToggleButton {
    /**
     * Id bound onto each hover menu as it is built, not onto this button.
     */
    private final StringProperty idProperty = new SimpleStringProperty();
    /**
     * Palette loaded once per picker and passed to every hover menu it builds.
     */
    private final ColorPaletteItem[] items;
    private final ObjectProperty<ColorPaletteItem> activeItem = new SimpleObjectProperty<>();
    private final ObjectProperty<ColorPickerHoverMenu> hoverMenuProperty = new SimpleObjectProperty<>();
    /**
     * True exactly while a hover menu exists; it drives the arrow icon and the hide branch of the
     * selected listener.
     */
    private final BooleanBinding isHoverMenuVisible = hoverMenuProperty.isNotNull();

    /**
     * Handlers are stored in fields so that the same instances can be removed from the scene
     * later; a fresh method reference would not match the one added.
     */
    private final EventHandler<ScrollEvent> scrollFilter = this::scrollFilter;
    private final EventHandler<MouseEvent> mouseClickedFilter = this::mouseClickedFilter;

    /**
     * Scene the filters were added to, kept so removal targets that scene.
     */
    private Scene scene;

    private ColorPicker(PaletteColor initialColor) {
        items = ColorPickerList.loadBaseList();
        // getPaletteItemFromColor gives null for a color outside the base list, and
        // updateBackground below needs a listed color.
        activeItem.set(ColorPickerList.getPaletteItemFromColor(initialColor));

        setUserData(initialColor);
        getStyleClass().setAll("color-picker-toggle");
        updateBackground();
        setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        graphic(QIcon.icon(Icons.EXPAND_MORE));

        // Routes disabling to disabled(true), which paints the hatch; disabled(false) throws
        // UnsupportedOperationException.
        disabledProperty().addListener((observable, wasDisabled, disabled) -> disabled(disabled));
        // Deselecting here makes the selected listener hide the open menu; then the background
        // shows the new color.
        activeItem.addListener((observable, oldItem, activeItem) -> {
            log.info("Color {} has been chosen", activeItem.paletteColor());
            setUserData(activeItem.paletteColor());

            setSelected(false);
            updateBackground();
        });
        // Deselecting while a menu exists hides it; selecting opens a new one.
        selectedProperty().addListener((observable, wasSelected, isSelected) -> {
            if (Boolean.FALSE.equals(isSelected) && isHoverMenuVisible.get()) {
                hideHoverMenu();
            } else {
                showHoverMenu();
            }
        });
        // Shows expand-less while the menu is open and expand-more while it is closed; graphic()
        // also applies the tick style.
        isHoverMenuVisible.addListener((observable, wasVisible, isVisible) -> {
            Icons icon = Boolean.TRUE.equals(isVisible) ? Icons.EXPAND_LESS : Icons.EXPAND_MORE;
            graphic(QIcon.icon(icon));
        });
    }

    /**
     * Sets the item as a user choice would, so activeItem listeners, including those added by
     * withListener, fire when the color differs.
     */
    public ColorPicker defaultColor(PaletteColor color) {
        log.info("Default color {} has been chosen", color);
        activeItem.set(ColorPickerList.getPaletteItemFromColor(color));
        return this;
    }

    private void updateBackground() {
        setBackground(ColorPickerUtils.background(activeItem.get().paletteColor().convertHexToRGB()));
    }

    /**
     * A null icon clears the graphic; otherwise the icon takes the active item's tick style so it
     * stands out on the background.
     */
    private ColorPicker graphic(QIcon icon) {
        if (icon == null) {
            setGraphic(null);
            return this;
        }

        if (activeItem.get().paletteItemTick() == PaletteItemTick.BLUE) {
            icon.styleClasses("blue-tick-graphic");
        } else {
            icon.styleClasses("white-tick-graphic");
        }
        setGraphic(icon);
        return this;
    }

    /**
     * Filters go on before the menu is shown. It is shown at 0,0 and moved once its bounds are
     * known.
     */
    private void showHoverMenu() {
        log.info("Color picker has been opened");
        addEventFilters();
        hoverMenuProperty.set(colorPickerButtonHover());
        UiSpringContext.getContextMenuManager().show(hoverMenuProperty.get(), 0, 0);
    }

    /**
     * Filters are removed first; clearing the property then flips isHoverMenuVisible and swaps the
     * icon.
     */
    private void hideHoverMenu() {
        log.info("Color picker has been closed");
        removeEventFilters();
        UiSpringContext.getContextMenuManager().hide(hoverMenuProperty.get());
        hoverMenuProperty.set(null);
    }

    private void addEventFilters() {
        scene = getScene();
        scene.addEventFilter(ScrollEvent.ANY, scrollFilter);
        scene.addEventFilter(MouseEvent.MOUSE_RELEASED, mouseClickedFilter);
    }

    private void removeEventFilters() {
        scene.removeEventFilter(ScrollEvent.ANY, scrollFilter);
        scene.removeEventFilter(MouseEvent.MOUSE_RELEASED, mouseClickedFilter);
        scene = null;
    }

    /**
     * Any scroll in the scene closes the menu by deselecting the toggle.
     */
    private void scrollFilter(ScrollEvent ignore) {
        setSelected(false);
    }

    /**
     * A release closes the menu only outside both the menu and the button; releases on the button
     * are left to the toggle itself.
     */
    private void mouseClickedFilter(MouseEvent event) {
        ColorPickerHoverMenu hoverMenu = hoverMenuProperty.get();
        if ((hoverMenu != null) && !isHoverMenuHovered(event) && !isHover()) {
            setSelected(false);
        }
    }

    /**
     * Compares the pointer's scene coordinates with the menu's scene rectangle, edges included.
     * For example, a menu at x 100 with width 200 treats x 100 to 300 as inside.
     */
    private boolean isHoverMenuHovered(MouseEvent event) {
        ColorPickerHoverMenu hoverMenu = hoverMenuProperty.get();
        double mouseX = event.getSceneX();
        double mouseY = event.getSceneY();
        Bounds localCoordinate = hoverMenu.localToScene(hoverMenu.getBoundsInLocal());
        double componentX = localCoordinate.getMinX();
        double componentY = localCoordinate.getMinY();
        double componentWidth = hoverMenu.getWidth();
        double componentHeight = hoverMenu.getHeight();

        return mouseX >= componentX && mouseX <= componentX + componentWidth &&
                mouseY >= componentY && mouseY <= componentY + componentHeight;
    }

    /**
     * The menu starts hidden and is placed and shown from the bounds listener, because its width
     * and height are known only after layout. withListener forwards each swatch choice into
     * activeItem.
     */
    private ColorPickerHoverMenu colorPickerButtonHover() {
        ColorPickerHoverMenu hoverNode = ColorPickerHoverMenu.colorPickerHover(items)
                .defaultColorValue(activeItem.get()).withListener(activeItem::set);
        hoverNode.setVisible(false);
        hoverNode.idProperty().bind(idProperty);
        hoverNode.boundsInLocalProperty().addListener((observable, oldBounds, newBounds) -> {
            Point2D hoverNodePosition = calculatePosition(hoverNode.getWidth(), hoverNode.getHeight());
            hoverNode.layout(hoverNodePosition.getX(), hoverNodePosition.getY());
            hoverNode.setVisible(true);
        });
        return hoverNode;
    }

    /**
     * Picks a corner by comparing the button's center with the scene's center. An upper-half
     * button opens the menu below it and a lower-half one above. A left-half button aligns left
     * edges and a right-half one aligns right edges. Each vertical offset overlaps the button by
     * HOVER_MENU_Y_INTERSECTION. Example: in an 800x600 scene, a button spanning x 20..60 and y
     * 500..540 is bottom-left, so a 200x150 menu goes to x 20, y 500-150+4 = 354.
     */
    private Point2D calculatePosition(double hoverWidth, double hoverHeight) {
        ContextMenuSceneDataProvider contextMenuSceneDataProvider =
                UiSpringContext.getContextMenuScreenDataProvider();
        Bounds nodeBounds = contextMenuSceneDataProvider
                .localToScene(this, getBoundsInLocal());

        double nodeCenterX = nodeBounds.getCenterX();
        double nodeCenterY = nodeBounds.getCenterY();

        double halfSceneHeight = contextMenuSceneDataProvider.getHeight() / 2;
        double halfSceneWidth = contextMenuSceneDataProvider.getWidth() / 2;

        if ((nodeCenterX < halfSceneWidth) && (nodeCenterY < halfSceneHeight)) {
            return new Point2D(
                    nodeBounds.getMinX(),
                    nodeBounds.getMaxY() - HOVER_MENU_Y_INTERSECTION
            );
        }

        if (nodeCenterX < halfSceneWidth) {
            return new Point2D(
                    nodeBounds.getMinX(),
                    nodeBounds.getMinY() - hoverHeight + HOVER_MENU_Y_INTERSECTION
            );
        }

        if (nodeCenterY < halfSceneHeight) {
            return new Point2D(
                    nodeBounds.getMinX() + nodeBounds.getWidth() - hoverWidth,
                    nodeBounds.getMaxY() - HOVER_MENU_Y_INTERSECTION
            );
        }

        return new Point2D(
                nodeBounds.getMinX() + nodeBounds.getWidth() - hoverWidth,
                nodeBounds.getMinY() - hoverHeight + HOVER_MENU_Y_INTERSECTION
        );
    }

    /**
     * Swaps the background for a hatch built from the active color, removes the arrow icon and
     * disables the node. The re-fired listener finds the value already true, so it does not loop.
     */
    public ColorPicker disabled(boolean disabled) {
        if (!disabled) {
            throw new UnsupportedOperationException("Color picker disabled(false) not implemented");
        }

        ColorPaletteItem activeItemValue = activeItem.get();
        Image hatch = ColorPickerUtils.createHatch(activeItemValue.paletteColor());
        // With proportional set to false, the hatch image tiles as 10 by 10 pixel cells from the
        // origin.
        ImagePattern pattern = new ImagePattern(hatch, 0, 0, 10, 10, false);

        setBackground(ColorPickerUtils.hatchBackground(pattern));
        graphic(null);
        setDisable(true);
        return this;
    }

    /**
     * Reports each later choice as the color's integer hex value; the color already active is not
     * reported.
     */
    public ColorPicker withListener(IntConsumer consumer) {
        activeItem.addListener((observable, oldItem, value) -> consumer.accept(value.paletteColor().getHexColorValue()));
        return this;
    }

    public ColorPicker identifier(String identifier) {
        setAccessibleRole(AccessibleRole.TOGGLE_BUTTON);
        setAccessibleText(identifier);
        return this;
    }

    public ColorPicker styleClass(String... styleClasses) {
        getStyleClass().addAll(styleClasses);
        return this;
    }

    public ColorPicker extract(Extractor<ColorPicker> extractor) {
        extractor.extract(this);
        return this;
    }

    /**
     * Stored in idProperty rather than the node's own id; each hover menu binds its id to it.
     */
    public ColorPicker id(String id) {
        this.idProperty.set(id);
        return this;
    }

    public static ColorPicker colorPicker(PaletteColor initialColor) {
        return new ColorPicker(initialColor);
    }
}
