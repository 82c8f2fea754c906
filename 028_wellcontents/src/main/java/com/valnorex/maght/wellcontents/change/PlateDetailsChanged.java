/*
 * Marks a state update that replaced plate details from new data.
 */
package com.valnorex.maght.wellcontents.change;

public record PlateDetailsChanged() implements PlateChange {
}
