package com.valnorex.maght.uicomponents.colorpicker;

import java.util.Arrays;

import javafx.scene.paint.Color;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum PaletteColor {

    PALE_YELLOW(0xffffd1), // Pale Yellow
    PALE_ORANGE(0xffdd9c), // Pale Orange
    PALE_RED(0xf19e9c), // Pale Red
    PALE_PURPLE(0xf7cefc), // Pale Purple
    PALE_BLUE(0xa4cbfa), // Pale Blue
    PALE_CYAN(0xaefeff),// Pale Cyan
    PALE_GREEN(0xb4ff9d), // Pale Green
    PALE_BROWN(0xeadccc), // Pale Brown
    WHITE(0xffffff),
    YELLOW(0xffff00), // Yellow
    ORANGE(0xffc329), // Orange
    RED(0xf51400), // Red
    PURPLE(0xea33f7), // Purple
    BLUE(0x0f51fa), // Blue
    CYAN(0x1beef1), // Cyan
    GREEN(0x0bd72b), // Green
    BROWN(0xc48f5f), // Brown
    GRAY(0xd3d3d3),
    DARK_YELLOW(0xf2de21), // Dark Yellow
    DARK_ORANGE(0xe58900), // Dark Orange
    DARK_RED(0xa8000e), // Dark Red
    DARK_PURPLE(0x713596), // Dark Purple
    DARK_BLUE(0x2424b8), // Dark Blue
    DARK_CYAN(0x007b7c), // Dark Cyan
    DARK_GREEN(0x007112), // Dark Green
    DARK_BROWN(0x663c22), // Dark Brown
    BLACK(0x181717);

    /**
     * Packed as 0xRRGGBB with no alpha byte.
     */
    private final int hexColorValue;

    /**
     * Splits the packed value into channels. For example, 0xf51400 gives r=245, g=20, b=0. The
     * result is always fully opaque.
     */
    public Color convertHexToRGB() {
        int r = (hexColorValue >> 16) & 0xFF;
        int g = (hexColorValue >> 8) & 0xFF;
        int b = hexColorValue & 0xFF;
        return Color.rgb(r, g, b);
    }

    /**
     * All constants hold distinct values, so the first match is the only one. A value matching no
     * constant returns BLACK rather than null.
     */
    public static PaletteColor getPaletteColorFromHex(int color) {
        var paletteColor = Arrays.stream(PaletteColor.values())
                .filter(candidate -> candidate.hexColorValue == color)
                .findFirst();
        return paletteColor.orElse(BLACK);
    }
}
