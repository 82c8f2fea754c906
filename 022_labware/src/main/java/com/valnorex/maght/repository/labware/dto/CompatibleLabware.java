/*
 * Immutable pairing of a parent id with one compatible labware id.
 */
package com.valnorex.maght.repository.labware.dto;

public record CompatibleLabware(String parentId, String labwareId) {

    /**
     * A null argument gives false, but a null parentId throws NullPointerException.
     */
    public boolean hasTheSameParentId(final String otherParentId) {
        return parentId.equals(otherParentId);
    }
}
