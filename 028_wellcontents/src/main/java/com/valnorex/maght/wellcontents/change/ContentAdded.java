/*
 * Marks a state update that appended one new content entry.
 */
package com.valnorex.maght.wellcontents.change;

public record ContentAdded() implements PlateChange {
}
