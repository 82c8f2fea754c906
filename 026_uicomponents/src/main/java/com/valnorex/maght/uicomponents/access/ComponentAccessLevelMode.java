/*
 * Mode paired with a level in ComponentAccessConfig; the presets use MIN except
 * maxServiceLevelOrDisabled.
 */
package com.valnorex.maght.uicomponents.access;

public enum ComponentAccessLevelMode {
    MIN,
    MAX;
}
