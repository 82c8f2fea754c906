package com.valnorex.maght.labwarefilesmanagement.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.SuperBuilder;

/**
 * Lid of a plate type; it carries its own id, name and barcodes.
 */
@Data
@SuperBuilder
@EqualsAndHashCode(callSuper = true)
public class Lid extends BaseLabwareType {

    private final Float grippingBottomOffset;
    private final Float grippingSpread;
    private final Float openingSpread;

}
