package com.valnorex.maght.labwarefilesmanagement.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.SuperBuilder;

/**
 * Built through the builder. Equality also covers the inherited LiftableLabwareType fields.
 */
@Data
@SuperBuilder
@EqualsAndHashCode(callSuper = true)
public final class UvBoxLabwareType extends LiftableLabwareType {
    /**
     * The height at which the picker grips the UV box from the bottom.
     */
    private final Float grippingBottomOffset;
}
