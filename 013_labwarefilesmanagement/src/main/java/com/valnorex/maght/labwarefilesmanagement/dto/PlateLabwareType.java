/*
 * Immutable plate type that gathers a plate's geometry, volume limits, height-volume curve,
 * drawing, lid, loading slots, function types and compatible heater adapter ids. Callers ask about
 * its roles through containsFunctionType, which isPrepCoverBase reuses.
 */
package com.valnorex.maght.labwarefilesmanagement.dto;

import com.valnorex.maght.labwarefilesmanagement.plate.HeightVolumeItem;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateLoadingPosition;
import com.valnorex.maght.labwarefilesmanagement.visualization.LabwareVisualization;

import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@EqualsAndHashCode(callSuper = true)
public class PlateLabwareType extends LiftableLabwareType {

    private final Integer maxVolume;
    private final Integer minVolume;
    private final Set<HeightVolumeItem> heightVolumeItems;
    private final LabwareVisualization labwareVisualization;
    /**
     * Held as ids, not objects; getHeaterAdapterLabwareTypeById in LabwareDescription resolves one
     * and returns null for an unknown id.
     */
    private final List<String> compatibleHeaterAdapterIds;
    private final Float prepCoverPickupOffset;
    private final Float grippingBottomOffset;
    private final Float topSafetyGap;
    private final Float bottomSafetyGap;
    private final Float wellBottomOffset;
    private final Float wellDepth;
    private final Lid lid;
    private final Set<PlateLoadingPosition> loadingPositions;
    private final Set<PlateFunctionType> functionTypes;

    public boolean isPrepCoverBase() {
        return containsFunctionType(PlateFunctionType.PREP_COVER_BASE);
    }

    public boolean containsFunctionType(final PlateFunctionType functionType) {
        // A plate built without function types has a null set, and the null check makes that plate
        // report no role at all instead of throwing.
        return functionTypes != null && functionTypes.contains(functionType);
    }

}
