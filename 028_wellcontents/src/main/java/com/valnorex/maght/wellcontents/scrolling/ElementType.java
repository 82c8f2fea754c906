/*
 * Distinguishes content nodes from header nodes inside a NodeIdentifier.
 */
package com.valnorex.maght.wellcontents.scrolling;

public enum ElementType {
    CONTENT, HEADER
}
