/*
 * Immutable after building except for worktableLid, which has a setter. toBuilder copies a plate
 * with some fields changed. ofPlate fills only the plate's own data, and the labware measurements,
 * curve, visualization and prep cover stay unset until a mapper supplies them. The boxed Float and
 * Integer fields are null when absent, while hasLid defaults to false.
 */
package com.valnorex.maght.configuration.protocol.labware.plate;

import com.valnorex.maght.configuration.protocol.labware.MovableLabware;
import com.valnorex.maght.configuration.protocol.labware.prepcover.WorktablePrepCover;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;
import com.valnorex.maght.labwarefilesmanagement.visualization.LabwareVisualization;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

import org.springframework.lang.Nullable;

/**
 * A protocol plate joined with the data of its labware type.
 */
@SuperBuilder(toBuilder = true)
@Getter
public class WorktablePlate extends MovableLabware {
    private UUID uuid;
    private PlateFunctionType plateFunction;
    private PlateType plateType;
    private List<Reagent> reagents;
    private Float prepCoverPickupOffset;
    private Float topSafetyGap;
    private Float bottomSafetyGap;
    private Float wellBottomOffset;
    private Float wellDepth;
    private HeightVolumeCurve volumeHeightCurve;
    private boolean hasLid;
    private Integer maxVolume;
    private LabwareVisualization labwareVisualization;
    private WorktablePrepCover worktablePrepCover;
    /**
     * The lid is the only field that can change after building.
     */
    @Setter
    private WorktableLid worktableLid;

    /**
     * A plate without labware data; a null plate gives an empty one.
     */
    public static WorktablePlate ofPlate(@Nullable final Plate plate) {
        // A null plate gives a plate with every reference field null and hasLid false.
        if (Objects.isNull(plate)) {
            return WorktablePlate.builder().build();
        }
        // name is a builder field inherited from MovableLabware.
        return WorktablePlate.builder()
                .uuid(plate.getUuid())
                .name(plate.getName())
                .plateFunction(plate.getPlateFunction())
                .plateType(plate.getPlateType())
                .reagents(plate.getReagents())
                .build();
    }
}
