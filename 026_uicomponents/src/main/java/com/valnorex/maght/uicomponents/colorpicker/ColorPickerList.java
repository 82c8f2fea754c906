/*
 * Defines the fixed palette of twenty-seven colors, each paired with the tick color used on its
 * swatch. It also provides a lookup from a color to its entry. WHITE ticks go on red, purple,
 * blue, the dark shades other than dark yellow and dark orange, and black; every other color gets
 * a BLUE tick.
 */
package com.valnorex.maght.uicomponents.colorpicker;

import java.util.Arrays;
import java.util.List;

import lombok.experimental.UtilityClass;

@UtilityClass
public class ColorPickerList {
    /**
     * Each call builds new record instances and a new array, so callers never share one. Records
     * compare by value, so entries from different calls are equal under equals, as used by
     * isEqualTo.
     */
    public static ColorPaletteItem[] loadBaseList() {
        List<ColorPaletteItem> list = List.of(
                new ColorPaletteItem(PaletteColor.PALE_YELLOW, PaletteItemTick.BLUE),
                new ColorPaletteItem(PaletteColor.PALE_ORANGE, PaletteItemTick.BLUE),
                new ColorPaletteItem(PaletteColor.PALE_RED, PaletteItemTick.BLUE),
                new ColorPaletteItem(PaletteColor.PALE_PURPLE, PaletteItemTick.BLUE),
                new ColorPaletteItem(PaletteColor.PALE_BLUE, PaletteItemTick.BLUE),
                new ColorPaletteItem(PaletteColor.PALE_CYAN, PaletteItemTick.BLUE),
                new ColorPaletteItem(PaletteColor.PALE_GREEN, PaletteItemTick.BLUE),
                new ColorPaletteItem(PaletteColor.PALE_BROWN, PaletteItemTick.BLUE),
                new ColorPaletteItem(PaletteColor.WHITE, PaletteItemTick.BLUE),
                new ColorPaletteItem(PaletteColor.YELLOW, PaletteItemTick.BLUE),
                new ColorPaletteItem(PaletteColor.ORANGE, PaletteItemTick.BLUE),
                new ColorPaletteItem(PaletteColor.RED, PaletteItemTick.WHITE),
                new ColorPaletteItem(PaletteColor.PURPLE, PaletteItemTick.WHITE),
                new ColorPaletteItem(PaletteColor.BLUE, PaletteItemTick.WHITE),
                new ColorPaletteItem(PaletteColor.CYAN, PaletteItemTick.BLUE),
                new ColorPaletteItem(PaletteColor.GREEN, PaletteItemTick.BLUE),
                new ColorPaletteItem(PaletteColor.BROWN, PaletteItemTick.BLUE),
                new ColorPaletteItem(PaletteColor.GRAY, PaletteItemTick.BLUE),
                new ColorPaletteItem(PaletteColor.DARK_YELLOW, PaletteItemTick.BLUE),
                new ColorPaletteItem(PaletteColor.DARK_ORANGE, PaletteItemTick.BLUE),
                new ColorPaletteItem(PaletteColor.DARK_RED, PaletteItemTick.WHITE),
                new ColorPaletteItem(PaletteColor.DARK_PURPLE, PaletteItemTick.WHITE),
                new ColorPaletteItem(PaletteColor.DARK_BLUE, PaletteItemTick.WHITE),
                new ColorPaletteItem(PaletteColor.DARK_CYAN, PaletteItemTick.WHITE),
                new ColorPaletteItem(PaletteColor.DARK_GREEN, PaletteItemTick.WHITE),
                new ColorPaletteItem(PaletteColor.DARK_BROWN, PaletteItemTick.WHITE),
                new ColorPaletteItem(PaletteColor.BLACK, PaletteItemTick.WHITE)
        );

        // Passing an empty array lets toArray allocate a correctly sized result, here of 27
        // entries.
        return list.toArray(new ColorPaletteItem[0]);
    }

    /**
     * Searches a freshly built list linearly and returns the first entry whose color is identical,
     * or null when none matches, as with null input.
     */
    public static ColorPaletteItem getPaletteItemFromColor(PaletteColor color) {
        return Arrays.stream(loadBaseList())
                .filter(colorPaletteItem -> colorPaletteItem.paletteColor() == color)
                .findFirst()
                .orElse(null);
    }
}
