/*
 * Tick variants for a palette item; BLUE lightens the hatch overlay.
 */
package com.valnorex.maght.uicomponents.colorpicker;

import lombok.AllArgsConstructor;

@AllArgsConstructor
enum PaletteItemTick {
    BLUE,
    WHITE
}
