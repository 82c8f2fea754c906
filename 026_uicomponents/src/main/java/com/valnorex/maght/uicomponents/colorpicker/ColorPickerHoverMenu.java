/*
 * Builds the palette popup: a vertical box holding a flow pane of swatch buttons, one per item.
 * Every swatch shares activePaletteItem, so a click on any swatch sets it, and withListener
 * forwards each change to the caller.
 */
package com.valnorex.maght.uicomponents.colorpicker;

import com.valnorex.maght.uicomponents.QFlowPane;
import com.valnorex.maght.uicomponents.QVBox;

import java.util.Arrays;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;

import java.util.function.Consumer;

final class ColorPickerHoverMenu extends QVBox {
    /**
     * Shared selection for all swatches. defaultColorValue sets it before withListener adds a
     * listener, so the starting value is not reported.
     */
    private final ObjectProperty<ColorPaletteItem> activePaletteItem = new SimpleObjectProperty<>();

    private ColorPickerHoverMenu(ColorPaletteItem... items) {
        getChildren().setAll(
                itemsView(items)
        );
        styleClasses("color-picker-hover");
    }

    private Node itemsView(ColorPaletteItem... items) {
        // The stream keeps array order, so swatches flow in palette order.
        Node[] nodes = Arrays.stream(items).map(this::itemView).toArray(Node[]::new);
        return vbox(
            QFlowPane.flowPane(nodes).styleClasses("items-palette")
        ).styleClasses("palette-box");
    }

    public ColorPickerHoverMenu defaultColorValue(ColorPaletteItem colorPaletteItem) {
        activePaletteItem.set(colorPaletteItem);
        return this;
    }

    public ColorPickerHoverMenu withListener(Consumer<ColorPaletteItem> consumer) {
        activePaletteItem.addListener((observable, oldItem, value) -> consumer.accept(value));
        return this;
    }

    private Node itemView(ColorPaletteItem item) {
        return ColorPaletteItemButton.colorPaletteItemButton(item, activePaletteItem);
    }

    public static ColorPickerHoverMenu colorPickerHover(ColorPaletteItem... items) {
        return new ColorPickerHoverMenu(items);
    }
}
