/*
 * Outcome of an access check: the component stays available, is hidden, or is disabled.
 */
package com.valnorex.maght.uicomponents.access;

public enum AccessMode {
    AVAILABLE,
    HIDE,
    DISABLE;
}
