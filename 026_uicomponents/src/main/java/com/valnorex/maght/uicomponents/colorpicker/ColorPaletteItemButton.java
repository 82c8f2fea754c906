/*
 * Renders one palette swatch as a toggle button filled with its color, sharing a single selection
 * property with its sibling swatches. A click writes this item into the shared property. A binding
 * that compares the property to this item then sets the selected flag, the tick graphic and the
 * selected style class, so only the matching swatch looks selected.
 */
package com.valnorex.maght.uicomponents.colorpicker;

import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QIcon;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.event.EventHandler;
import javafx.scene.AccessibleRole;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.MouseEvent;

final class ColorPaletteItemButton extends ToggleButton {
    private final ObjectProperty<ColorPaletteItem> selectProperty;
    private final ColorPaletteItem colorPaletteItem;
    /**
     * Kept in a field because a JavaFX binding listens to its source weakly; without a strong
     * reference it could be garbage-collected and the listener would stop firing.
     */
    private final BooleanBinding selectedBinding;

    private ColorPaletteItemButton(ColorPaletteItem colorPaletteItem, ObjectProperty<ColorPaletteItem> selectProperty) {
        this.colorPaletteItem = colorPaletteItem;
        this.selectProperty = selectProperty;

        getStyleClass().add("color-picker-button-toggle");
        setBackground(ColorPickerUtils.background(colorPaletteItem.paletteColor().convertHexToRGB()));

        // A click writes this item into the shared property instead of relying on the toggle's own
        // selected state.
        onClick(ignore -> onButtonClick());
        selectedBinding = selectProperty
                .isEqualTo(colorPaletteItem);
        // Runs only when equality flips, so switching from item A to item B runs the listener once
        // on A's button and once on B's.
        selectedBinding
                .addListener((observable, wasEqual, isEqual) -> {
                    setSelected(isEqual);
                    changeGraphic(isEqual);
                    if (isEqual) {
                        getStyleClass().add("color-picker-button-toggle-selected");
                    } else {
                        getStyleClass().remove("color-picker-button-toggle-selected");
                    }
                });
        identifier(String.valueOf(colorPaletteItem.paletteColor().getHexColorValue()));

        // The listener does not run for the starting value, so the tick for an already matching
        // item is drawn here.
        changeGraphic(selectProperty.get() == colorPaletteItem);
    }

    private void onButtonClick() {
        selectProperty.set(colorPaletteItem);
    }

    public ColorPaletteItemButton onClick(EventHandler<MouseEvent> handler) {
        addEventHandler(MouseEvent.MOUSE_CLICKED, handler);
        return this;
    }

    public ColorPaletteItemButton identifier(String identifier) {
        setAccessibleRole(AccessibleRole.TOGGLE_BUTTON);
        setAccessibleText(identifier);
        return this;
    }

    private QIcon adjustIconStyle() {
        QIcon icon = QIcon.icon(Icons.DONE_2);
        // Items with a BLUE tick get the blue style class, and all others get the white one.
        return colorPaletteItem.paletteItemTick() == PaletteItemTick.BLUE ? icon.styleClasses("blue-tick-graphic") :
                icon.styleClasses("white-tick-graphic");
    }

    public void changeGraphic(boolean selectedState) {
        setGraphic(selectedState ? adjustIconStyle() : null);
    }

    public static ColorPaletteItemButton colorPaletteItemButton(ColorPaletteItem colorPaletteItem, ObjectProperty<ColorPaletteItem> selectProperty) {
        return new ColorPaletteItemButton(colorPaletteItem, selectProperty);
    }
}
