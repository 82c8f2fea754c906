/*
 * Three-way selection state: everything, nothing, or some items selected.
 */
package com.valnorex.maght.uicomponents.control.input;

public enum QFilterState {
    ALL_SELECTED,
    NOTHING_SELECTED,
    SOME_SELECTED
}
