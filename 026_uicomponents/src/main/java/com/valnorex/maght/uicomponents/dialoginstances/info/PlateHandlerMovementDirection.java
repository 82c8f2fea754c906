/*
 * Directions a plate-handler movement can take, including a combined left-and-up case.
 */
package com.valnorex.maght.uicomponents.dialoginstances.info;

public enum PlateHandlerMovementDirection {
    LEFT,
    UP,
    LEFT_AND_UP,
    DOWN
}
