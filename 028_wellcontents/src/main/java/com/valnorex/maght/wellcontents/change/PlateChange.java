/*
 * Closed set of the four change kinds recorded with view-state updates.
 */
package com.valnorex.maght.wellcontents.change;

public sealed interface PlateChange permits ContentAdded, ContentEdited, ContentDeleted, PlateDetailsChanged {
}
