/*
 * Identifies a scroll target by element type and index; as a record it compares by value, so the
 * same type and index match.
 */
package com.valnorex.maght.wellcontents.scrolling;

public record NodeIdentifier(ElementType type, Integer index) {

    public static NodeIdentifier contentId(final int index) {
        return new NodeIdentifier(ElementType.CONTENT, index);
    }

    public static NodeIdentifier headerId(final int index) {
        return new NodeIdentifier(ElementType.HEADER, index);
    }
}
