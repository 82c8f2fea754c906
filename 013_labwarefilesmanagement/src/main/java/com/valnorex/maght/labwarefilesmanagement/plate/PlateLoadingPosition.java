package com.valnorex.maght.labwarefilesmanagement.plate;

/**
 * Slots in which a plate can be loaded. Sorted sets rely on this constant order.
 */
public enum PlateLoadingPosition {
    TOP, MIDDLE, BOTTOM
}
