/*
 * Pairs a palette color with the tick color drawn on its swatch when it is selected.
 */
package com.valnorex.maght.uicomponents.colorpicker;

record ColorPaletteItem(PaletteColor paletteColor, PaletteItemTick paletteItemTick) {
}
