/*
 * Two positions, top or bottom, for placing a hover menu.
 */
package com.valnorex.maght.uicomponents.control.input;

public enum HoverMenuPosition {
    TOP,
    BOTTOM
}
