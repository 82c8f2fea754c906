/*
 * Two abstract overloads join a plate with its labware type; the second also attaches a prep
 * cover. The protected helpers are for implementations to call: one builds the height-volume curve
 * from the type's items, the other turns a lid into the hasLid flag.
 */
package com.valnorex.maght.configuration.protocol.labware.plate;

import com.valnorex.maght.configuration.protocol.labware.prepcover.WorktablePrepCover;
import com.valnorex.maght.labwarefilesmanagement.dto.Lid;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;

import java.util.Objects;

/**
 * Joins a protocol plate with its labware type. Not a component itself: the bean is
 * WorktablePlateMapperImpl.
 */
public abstract class WorktablePlateMapper {

    public abstract WorktablePlate map(Plate plate, PlateLabwareType plateLabwareType);

    public abstract WorktablePlate map(Plate plate, PlateLabwareType plateLabwareType,
                                       WorktablePrepCover worktablePrepCover);

    /**
     * A new curve is wrapped around the type's height-volume items; a null type throws
     * NullPointerException.
     */
    protected HeightVolumeCurve createHeightVolumeCurve(final PlateLabwareType plateLabwareType) {
        return new HeightVolumeCurve(plateLabwareType.getHeightVolumeItems());
    }

    /**
     * A lid counts as present exactly when it is non-null.
     */
    protected boolean hasLid(final Lid lid) {
        return Objects.nonNull(lid);
    }
}
