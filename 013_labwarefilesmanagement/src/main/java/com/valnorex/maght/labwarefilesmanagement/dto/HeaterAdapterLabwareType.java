/*
 * Immutable heater adapter type: the liftable type's height and spreads plus well-bottom and
 * gripping-bottom offsets, all of them compared in equals.
 */
package com.valnorex.maght.labwarefilesmanagement.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@EqualsAndHashCode(callSuper = true)
public class HeaterAdapterLabwareType extends LiftableLabwareType {

    private final Float wellBottomOffset;
    private final Float grippingBottomOffset;

}
