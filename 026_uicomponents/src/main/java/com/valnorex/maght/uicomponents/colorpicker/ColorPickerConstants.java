/*
 * Holds sizes shared by the color picker: hatch tile and square dimensions, corner radii, and the
 * pixel overlap between the button and its popup.
 */
package com.valnorex.maght.uicomponents.colorpicker;

import lombok.experimental.UtilityClass;

@UtilityClass
public class ColorPickerConstants {
    public static final int HATCH_WIDTH = 10;
    public static final int HATCH_HEIGHT = 10;
    public static final int HATCH_SQUARE_SIDE_LENGTH = 5;
    public static final double HOVER_MENU_Y_INTERSECTION = 4;

    public static final int DEFAULT_CORNER_RADIUS = 12;
    public static final int HATCH_CORNER_RADIUS = 12;

    // hatch square shifts are used to form equal square sides
    public static final int HATCH_SQUARE_SHIFT = HATCH_SQUARE_SIDE_LENGTH;
}
