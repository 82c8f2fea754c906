package com.valnorex.maght.labwarefilesmanagement.dto;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.SuperBuilder;

/**
 * Immutable type built through the builder. Equality and hash code also cover the inherited
 * LiftableLabwareType fields because of callSuper.
 */
@Data
@SuperBuilder
@EqualsAndHashCode(callSuper = true)
public final class PrepCoverLabwareType extends LiftableLabwareType {

    /**
     * The height at which the picker stops above the prep cover when picking it up.
     */
    private final Float pickupOffset;
    /**
     * The offset of the prep cover used for magnet penetration.
     */
    private final Float magnetPenetrationOffset;
    /**
     * List of plates on which prep covers can be placed
     */
    private final List<String> compatiblePlateIds;
    /**
     * List of magnet heads for which the prep cover can be used
     */
    private final List<String> compatibleMagnetHeadIds;

}
