/*
 * Represents a prep cover placed on the worktable, extending LiftableLabware with a link to its
 * base plate and two offsets. The SuperBuilder lets mappers set the inherited fields through this
 * one builder, and equality includes those inherited fields.
 */
package com.valnorex.maght.configuration.protocol.labware.prepcover;

import com.valnorex.maght.configuration.protocol.labware.LiftableLabware;

import java.util.UUID;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder
@Getter
@EqualsAndHashCode(callSuper = true)
public class WorktablePrepCover extends LiftableLabware {

    /**
     * Filled from the UUID argument of WorktablePrepCoverMapper.map.
     */
    private UUID basePlateUuid;
    private String prepCoverType;
    private Float pickupOffset;
    private Float magnetPenetrationOffset;
}
