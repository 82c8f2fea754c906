/*
 * Immutable magnet head type that extends the base type directly, adding a base height and a
 * magnet head height.
 */
package com.valnorex.maght.labwarefilesmanagement.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@EqualsAndHashCode(callSuper = true)
public class MagnetHeadLabwareType extends BaseLabwareType {

    private final Float baseHeight;
    private final Float magnetHeadHeight;

}
