/*
 * Abstract middle layer that adds height, gripping spread and opening spread to the base type, and
 * includes the base fields in equals; plate and heater adapter types extend it.
 */
package com.valnorex.maght.labwarefilesmanagement.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.SuperBuilder;

/**
 * Labware type that the gripper can lift.
 */
@Data
@SuperBuilder
@EqualsAndHashCode(callSuper = true)
public abstract class LiftableLabwareType extends BaseLabwareType {

    private final Float height;
    private final Float grippingSpread;
    private final Float openingSpread;

}
