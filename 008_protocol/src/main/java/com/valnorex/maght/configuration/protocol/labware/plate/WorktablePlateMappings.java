/*
 * Bundles the MapStruct field mappings from a plate and a plate labware type into a
 * WorktablePlate, so that one annotation on a mapper method applies all of them. The source paths
 * name the parameters "plate" and "plateLabwareType", so an annotated method must use exactly
 * those parameter names.
 */
package com.valnorex.maght.configuration.protocol.labware.plate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * CLASS retention keeps the annotation in bytecode for compile-time mapping generation, but it is
 * not visible through runtime reflection.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
@Mappings({
    @Mapping(target = "uuid", source = "plate.uuid"),
    @Mapping(target = "name", source = "plate.name"),
    @Mapping(target = "plateFunction", source = "plate.plateFunction"),
    @Mapping(target = "plateType", source = "plate.plateType"),
    @Mapping(target = "reagents", source = "plate.reagents"),
    @Mapping(target = "height", source = "plateLabwareType.height"),
    @Mapping(target = "prepCoverPickupOffset", source = "plateLabwareType.prepCoverPickupOffset"),
    @Mapping(target = "topSafetyGap", source = "plateLabwareType.topSafetyGap"),
    @Mapping(target = "bottomSafetyGap", source = "plateLabwareType.bottomSafetyGap"),
    @Mapping(target = "wellBottomOffset", source = "plateLabwareType.wellBottomOffset"),
    @Mapping(target = "wellDepth", source = "plateLabwareType.wellDepth"),
    @Mapping(
        target = "volumeHeightCurve",
        source = "plateLabwareType",
        qualifiedByName = "heightVolumeCurve"
    ),
    @Mapping(target = "grippingBottomOffset", source = "plateLabwareType.grippingBottomOffset"),
    @Mapping(target = "grippingSpread", source = "plateLabwareType.grippingSpread"),
    @Mapping(target = "openingSpread", source = "plateLabwareType.openingSpread")
})
public @interface WorktablePlateMappings {
}
