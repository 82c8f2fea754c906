/*
 * Orders access levels by an integer severity, from BASIC at 0 up to SERVICE at 3, read through
 * getSeverity().
 */
package com.valnorex.maght.uicomponents.access;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum ComponentAccessLevel {
    BASIC(0),
    ADVANCED(1),
    ADMIN(2),
    SERVICE(3);

    private final int severity;
}
