/*
 * Builds the WorktablePlate used on the worktable by merging two sources. The Plate supplies
 * identity, function, type and reagents. The PlateLabwareType supplies geometry, gripping,
 * barcodes, volume and visualization data. Both overloads fill one builder section by section, so
 * each source is optional: a null source simply leaves its fields unset. The three-argument
 * overload also attaches an already built WorktablePrepCover. The volume-height curve and lid flag
 * come from createHeightVolumeCurve and hasLid, which are not defined here and so come from the
 * WorktablePlateMapper superclass.
 */
package com.valnorex.maght.configuration.protocol.labware.plate;

import com.valnorex.maght.configuration.protocol.labware.prepcover.WorktablePrepCover;
import com.valnorex.maght.labwarefilesmanagement.dto.Barcode;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean, so code that injects WorktablePlateMapper receives this subclass.
 */
@Component
public class WorktablePlateMapperImpl extends WorktablePlateMapper {

    @Override
    public WorktablePlate map(Plate plate, PlateLabwareType plateLabwareType) {
        // Null comes back only when both inputs are null; with just one null, a plate is still
        // built from the other input's fields.
        if (plate == null && plateLabwareType == null) {
            return null;
        }

        // The two wildcards are the self and result type parameters of a SuperBuilder-style
        // builder, which also covers the fields WorktablePlate inherits.
        WorktablePlate.WorktablePlateBuilder<?, ?> worktablePlate = WorktablePlate.builder();

        if (plate != null) {
            worktablePlate.uuid(plate.getUuid());
            worktablePlate.name(plate.getName());
            worktablePlate.plateFunction(plate.getPlateFunction());
            worktablePlate.plateType(plate.getPlateType());
            List<Reagent> list = plate.getReagents();
            if (list != null) {
                // The reagents are copied into a new list, so later changes to the plate's list
                // don't reach the built object; a null list leaves the builder field unset.
                worktablePlate.reagents(new ArrayList<>(list));
            }
        }
        if (plateLabwareType != null) {
            worktablePlate.height(plateLabwareType.getHeight());
            worktablePlate.prepCoverPickupOffset(plateLabwareType.getPrepCoverPickupOffset());
            worktablePlate.topSafetyGap(plateLabwareType.getTopSafetyGap());
            worktablePlate.bottomSafetyGap(plateLabwareType.getBottomSafetyGap());
            worktablePlate.wellBottomOffset(plateLabwareType.getWellBottomOffset());
            worktablePlate.wellDepth(plateLabwareType.getWellDepth());
            // The curve is derived from the whole labware type object rather than from one
            // property, using the inherited helper.
            worktablePlate.volumeHeightCurve((createHeightVolumeCurve(plateLabwareType)));
            worktablePlate.grippingBottomOffset(plateLabwareType.getGrippingBottomOffset());
            worktablePlate.grippingSpread(plateLabwareType.getGrippingSpread());
            worktablePlate.openingSpread(plateLabwareType.getOpeningSpread());
            // The lid flag is computed by the inherited hasLid from the labware type's lid value.
            worktablePlate.hasLid(hasLid(plateLabwareType.getLid()));
            List<Barcode> list = plateLabwareType.getBarcodes();
            if (list != null) {
                // The barcodes are copied into a new list in the same way as the reagents.
                worktablePlate.barcodes(new ArrayList<>(list));
            }
            worktablePlate.maxVolume(plateLabwareType.getMaxVolume());
            worktablePlate.labwareVisualization(plateLabwareType.getLabwareVisualization());
        }

        return worktablePlate.build();
    }

    /**
     * Same field mapping as the two-argument overload, with the prep cover added as a third,
     * independent source.
     */
    @Override
    public WorktablePlate map(Plate plate, PlateLabwareType plateLabwareType, WorktablePrepCover worktablePrepCover) {
        // Null comes back only if all three inputs are null; for example, a prep cover alone still
        // yields a plate that carries only that cover.
        if (plate == null && plateLabwareType == null && worktablePrepCover == null) {
            return null;
        }

        WorktablePlate.WorktablePlateBuilder<?, ?> worktablePlate = WorktablePlate.builder();

        if (plate != null) {
            worktablePlate.uuid(plate.getUuid());
            worktablePlate.name(plate.getName());
            worktablePlate.plateFunction(plate.getPlateFunction());
            worktablePlate.plateType(plate.getPlateType());
            List<Reagent> list = plate.getReagents();
            if (list != null) {
                worktablePlate.reagents(new ArrayList<>(list));
            }
        }
        if (plateLabwareType != null) {
            worktablePlate.height(plateLabwareType.getHeight());
            worktablePlate.prepCoverPickupOffset(plateLabwareType.getPrepCoverPickupOffset());
            worktablePlate.topSafetyGap(plateLabwareType.getTopSafetyGap());
            worktablePlate.bottomSafetyGap(plateLabwareType.getBottomSafetyGap());
            worktablePlate.wellBottomOffset(plateLabwareType.getWellBottomOffset());
            worktablePlate.wellDepth(plateLabwareType.getWellDepth());
            worktablePlate.volumeHeightCurve((createHeightVolumeCurve(plateLabwareType)));
            worktablePlate.grippingBottomOffset(plateLabwareType.getGrippingBottomOffset());
            worktablePlate.grippingSpread(plateLabwareType.getGrippingSpread());
            worktablePlate.openingSpread(plateLabwareType.getOpeningSpread());
            List<Barcode> list = plateLabwareType.getBarcodes();
            if (list != null) {
                worktablePlate.barcodes(new ArrayList<>(list));
            }
            worktablePlate.maxVolume(plateLabwareType.getMaxVolume());
            worktablePlate.labwareVisualization(plateLabwareType.getLabwareVisualization());
        }

        // Set unconditionally, so a null prep cover is passed to the builder as null.
        worktablePlate.worktablePrepCover(worktablePrepCover);

        return worktablePlate.build();
    }
}
