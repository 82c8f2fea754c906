/*
 * Marks a deletion; contentIndex counts from the end of the combined contents.
 */
package com.valnorex.maght.wellcontents.change;

public record ContentDeleted(int contentIndex) implements PlateChange {
}
