/*
 * Builds the visuals for color picker swatches: a small hatched tile image for a palette color,
 * and backgrounds with 12-pixel rounded corners filled with either a solid color or an image
 * pattern.
 */
package com.valnorex.maght.uicomponents.colorpicker;

import static com.valnorex.maght.uicomponents.QPane.pane;
import static com.valnorex.maght.uicomponents.colorpicker.ColorPickerList.getPaletteItemFromColor;
import static com.valnorex.maght.uicomponents.colorpicker.PaletteItemTick.BLUE;
import static javafx.scene.paint.Color.rgb;

import javafx.geometry.Insets;
import javafx.scene.image.Image;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.CornerRadii;
import javafx.scene.paint.Color;
import javafx.scene.paint.ImagePattern;
import javafx.scene.shape.Rectangle;

import lombok.experimental.UtilityClass;

/**
 * Lombok's UtilityClass makes the class final with a private constructor, so these static helpers
 * are its only use.
 */
@UtilityClass
public class ColorPickerUtils {

    // 10x10 tile in the palette color, with two translucent 5x5 squares on opposite corners
    public static Image createHatch(PaletteColor color) {

        // The base square fills the whole 10x10 tile; the two 5x5 squares at (5,0) and (0,5) each
        // cover one quarter and touch only at the center.
        var hatchRectangle = new Rectangle(0, 0, 10, 10);
        var hatchRectangleTop = new Rectangle(5, 0, 5, 5);
        var hatchRectangleDown = new Rectangle(0, 5, 5, 5);
        // The base fill comes from the palette item looked up for the color, and that item's tick
        // also sets the overlay opacity.
        var paletteItem = getPaletteItemFromColor(color);
        var paletteColor = paletteItem.paletteColor();
        // A BLUE tick gives a lighter overlay (0.2) than any other tick (0.3).
        double opacity = paletteItem.paletteItemTick() == BLUE ? 0.2 : 0.3;
        // Black gets a light gray overlay instead of black, so its squares still contrast with the
        // dark base.
        var strokeColor = paletteColor == PaletteColor.BLACK ? rgb(211, 211, 211, 0.3) : rgb(0, 0, 0, opacity);
        hatchRectangle.setFill(paletteColor.convertHexToRGB());
        hatchRectangleTop.setFill(strokeColor);
        hatchRectangleDown.setFill(strokeColor);
        // The three shapes are stacked in a fixed 10x10 pane and rendered to a new image with
        // default snapshot parameters.
        return pane(hatchRectangle, hatchRectangleTop, hatchRectangleDown)
                .width(10.0).height(10.0).snapshot(null, null);
    }

    public static Background background(Color color) {
        return new Background(new BackgroundFill(color, new CornerRadii(12), Insets.EMPTY));
    }

    public static Background hatchBackground(ImagePattern color) {
        return new Background(new BackgroundFill(color, new CornerRadii(12), Insets.EMPTY));
    }

}
