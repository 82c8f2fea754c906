/*
 * Marks a state update that changed one entry's name, volume or colour.
 */
package com.valnorex.maght.wellcontents.change;

public record ContentEdited() implements PlateChange {
}
