/*
 * Concrete Spring component that fills in the cloning mapper's abstract methods by copying fields
 * through Lombok-style builders. Every method returns null for null input. Each nested object
 * (plate type, magnet head, reagents, prep cover, temperature control) is rebuilt as a new
 * instance that keeps the source's field values, including its UUID. The plate is the only object
 * given a new UUID. cloneStep leaves the step's plate unset; the base class's cloneSteps sets it
 * afterwards.
 */
package com.valnorex.maght.configuration.protocol.util;

import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.labware.plate.PlateType;
import com.valnorex.maght.configuration.protocol.labware.plate.Reagent;
import com.valnorex.maght.configuration.protocol.labware.prepcover.PrepCover;
import com.valnorex.maght.configuration.protocol.magnet.MagnetHead;
import com.valnorex.maght.configuration.protocol.step.Step;
import com.valnorex.maght.configuration.protocol.step.TemperatureControl;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateLoadingPosition;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class ProtocolCloningMapperImpl extends ProtocolCloningMapper {

    @Override
    protected Plate clonePlate(Plate original) {
        if (original == null) {
            return null;
        }

        Plate.PlateBuilder plate = Plate.builder();

        // Name and plate function are copied as they are; the type, reagents and prep cover are
        // rebuilt by the helper methods below.
        plate.name(original.getName());
        plate.plateFunction(original.getPlateFunction());
        plate.plateType(plateTypeToPlateType(original.getPlateType()));
        plate.reagents(reagentListToReagentList(original.getReagents()));
        plate.prepCover(prepCoverToPrepCover(original.getPrepCover()));
        // A new UUID makes the clone distinguishable from the source plate.
        plate.uuid(UUID.randomUUID());

        return plate.build();
    }

    @Override
    protected Step cloneStep(Step original) {
        if (original == null) {
            return null;
        }

        Step.StepBuilder step = Step.builder();

        // The step keeps its original UUID, unlike the plate.
        step.uuid(original.getUuid());
        step.name(original.getName());
        step.stepCount(original.getStepCount());
        step.enabled(original.isEnabled());
        step.estimatedDuration(original.getEstimatedDuration());
        // The procedure goes through the base class's cloneProcedure, so it is rebuilt with the
        // procedure's own builder.
        step.procedure(cloneProcedure(original.getProcedure()));
        step.temperatureControl(temperatureControlToTemperatureControl(original.getTemperatureControl()));

        return step.build();
    }

    protected MagnetHead magnetHeadToMagnetHead(MagnetHead magnetHead) {
        if (magnetHead == null) {
            return null;
        }

        // Copies the UUID, name and type into a new magnet head, so the plate type clone does not
        // share its magnet head object.
        MagnetHead.MagnetHeadBuilder magnetHead1 = MagnetHead.builder();

        magnetHead1.uuid(magnetHead.getUuid());
        magnetHead1.name(magnetHead.getName());
        magnetHead1.magnetHeadType(magnetHead.getMagnetHeadType());

        return magnetHead1.build();
    }

    protected PlateType plateTypeToPlateType(PlateType plateType) {
        if (plateType == null) {
            return null;
        }

        PlateType.PlateTypeBuilder plateType1 = PlateType.builder();

        plateType1.typeId(plateType.getTypeId());
        // When the loading positions are null the builder field is left unset, so the built plate
        // type gets whatever the builder defaults to. Otherwise a LinkedHashSet copy keeps the
        // source set's iteration order.
        Set<PlateLoadingPosition> set = plateType.getLoadingPositions();
        if (set != null) {
            plateType1.loadingPositions(new LinkedHashSet<PlateLoadingPosition>(set));
        }
        plateType1.name(plateType.getName());
        plateType1.height(plateType.getHeight());
        plateType1.wellDepth(plateType.getWellDepth());
        plateType1.volumeMax(plateType.getVolumeMax());
        plateType1.volumeMin(plateType.getVolumeMin());
        plateType1.magnetHead(magnetHeadToMagnetHead(plateType.getMagnetHead()));

        return plateType1.build();
    }

    protected Reagent reagentToReagent(Reagent reagent) {
        if (reagent == null) {
            return null;
        }

        // Reagents keep their UUID and id, so each copy still has the identifiers of its source.
        Reagent.ReagentBuilder reagent1 = Reagent.builder();

        reagent1.uuid(reagent.getUuid());
        reagent1.id(reagent.getId());
        reagent1.color(reagent.getColor());
        reagent1.name(reagent.getName());
        reagent1.volume(reagent.getVolume());

        return reagent1.build();
    }

    protected List<Reagent> reagentListToReagentList(List<Reagent> list) {
        if (list == null) {
            return null;
        }

        // The new list has the same size and order; null elements become null through
        // reagentToReagent.
        List<Reagent> list1 = new ArrayList<Reagent>(list.size());
        for (Reagent reagent : list) {
            list1.add(reagentToReagent(reagent));
        }

        return list1;
    }

    protected PrepCover prepCoverToPrepCover(PrepCover prepCover) {
        if (prepCover == null) {
            return null;
        }

        // Copies the UUID, name and type into a new prep cover.
        PrepCover.PrepCoverBuilder prepCover1 = PrepCover.builder();

        prepCover1.uuid(prepCover.getUuid());
        prepCover1.name(prepCover.getName());
        prepCover1.prepCoverType(prepCover.getPrepCoverType());

        return prepCover1.build();
    }

    protected TemperatureControl temperatureControlToTemperatureControl(TemperatureControl temperatureControl) {
        if (temperatureControl == null) {
            return null;
        }

        // Copies the preheat flag, temperature and heater adapter type into a new object.
        TemperatureControl.TemperatureControlBuilder temperatureControl1 = TemperatureControl.builder();

        temperatureControl1.preheat(temperatureControl.isPreheat());
        temperatureControl1.temperature(temperatureControl.getTemperature());
        temperatureControl1.heaterAdapterType(temperatureControl.getHeaterAdapterType());

        return temperatureControl1.build();
    }
}
