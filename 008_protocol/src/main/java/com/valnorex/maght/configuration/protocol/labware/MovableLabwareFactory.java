/*
 * Builds worktable labware from type ids by looking up the type in the injected LabwareDescription
 * and passing it to a mapper or creator. UV boxes and heaters go straight through their mappers.
 * Plates are first assembled as a Plate with a function, a type, a name, optional reagents and,
 * for prep-cover bases, a matching prep cover, and are then handed to WorktablePlateCreator. The
 * bean is prototype-scoped, so each injection gets its own instance, built with the four
 * collaborators through the constructor.
 */
package com.valnorex.maght.configuration.protocol.labware;

import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

import com.valnorex.maght.configuration.protocol.labware.heater.WorktableHeater;
import com.valnorex.maght.configuration.protocol.labware.heater.WorktableHeaterMapper;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.labware.plate.PlateType;
import com.valnorex.maght.configuration.protocol.labware.plate.Reagent;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlate;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlateCreator;
import com.valnorex.maght.configuration.protocol.labware.prepcover.PrepCover;
import com.valnorex.maght.configuration.protocol.labware.uv.WorktableUvBox;
import com.valnorex.maght.configuration.protocol.labware.uv.WorktableUvBoxMapper;
import com.valnorex.maght.labwarefilesmanagement.dto.HeaterAdapterLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.UvBoxLabwareType;
import com.valnorex.maght.labwarefilesmanagement.exception.PrepCoverLabwareTypeNotFoundException;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope(SCOPE_PROTOTYPE)
@AllArgsConstructor
public class MovableLabwareFactory {

    /**
     * Source of every labware type lookup here, including the full prep cover type list that is
     * scanned for plate compatibility.
     */
    private final LabwareDescription labwareDescription;
    private final WorktableUvBoxMapper worktableUvBoxMapper;
    private final WorktableHeaterMapper worktableHeaterMapper;
    private final WorktablePlateCreator worktablePlateCreator;

    public WorktableUvBox createWorktableUvBox(final String uvBoxId) {
        UvBoxLabwareType uvBoxLabwareType = labwareDescription.getUvBoxLabwareTypeById(uvBoxId);
        return worktableUvBoxMapper.map(uvBoxLabwareType);
    }

    public WorktableHeater createWorktableHeater(final String heaterAdapterId) {
        HeaterAdapterLabwareType heaterAdapterLabwareType = labwareDescription.getHeaterAdapterLabwareTypeById(heaterAdapterId);
        return worktableHeaterMapper.map(heaterAdapterLabwareType);
    }

    /**
     * Builds a plate without reagents. The overload below differs only in setting reagents on the
     * builder.
     */
    public WorktablePlate createWorktablePlate(final String plateTypeId) {
        PlateLabwareType plateLabwareType = labwareDescription.getPlateLabwareTypeById(plateTypeId);
        Plate plate = createPlate(plateLabwareType);
        return worktablePlateCreator.create(plate);
    }

    public WorktablePlate createWorktablePlate(final String plateTypeId,
                                               final List<Reagent> reagentList) {
        PlateLabwareType plateLabwareType = labwareDescription.getPlateLabwareTypeById(plateTypeId);
        Plate plate = createPlate(plateLabwareType, reagentList);
        return worktablePlateCreator.create(plate);
    }

    /**
     * Only the first listed function type is used, and an empty list gives CUSTOM. For example,
     * function types [X, Y] give X.
     */
    private Plate createPlate(final PlateLabwareType plateLabwareType) {
        PlateFunctionType plateFunction = plateLabwareType.getFunctionTypes().stream()
                .findFirst()
                .orElse(PlateFunctionType.CUSTOM);
        Plate.PlateBuilder plateBuilder = Plate.builder()
                .plateFunction(plateFunction)
                .plateType(createPlateType(plateLabwareType))
                .name(plateLabwareType.getName());
        // A plate that is a prep cover base gets the first compatible prep cover. If no cover
        // lists this plate id, PrepCoverLabwareTypeNotFoundException propagates and no plate is
        // built.
        if (plateLabwareType.isPrepCoverBase()) {
            PrepCoverLabwareType prepCoverLabwareType = getPrepCoverCompatibleWithPlate(plateLabwareType);
            plateBuilder.prepCover(createPrepCover(prepCoverLabwareType));
        }
        return plateBuilder.build();
    }

    /**
     * Same steps as the reagent-free version, with reagentList also passed to the builder as
     * given.
     */
    private Plate createPlate(final PlateLabwareType plateLabwareType,
                              final List<Reagent> reagentList) {
        PlateFunctionType plateFunction = plateLabwareType.getFunctionTypes().stream()
                .findFirst()
                .orElse(PlateFunctionType.CUSTOM);
        Plate.PlateBuilder plateBuilder = Plate.builder()
                .plateFunction(plateFunction)
                .plateType(createPlateType(plateLabwareType))
                .reagents(reagentList)
                .name(plateLabwareType.getName());
        if (plateLabwareType.isPrepCoverBase()) {
            PrepCoverLabwareType prepCoverLabwareType = getPrepCoverCompatibleWithPlate(plateLabwareType);
            plateBuilder.prepCover(createPrepCover(prepCoverLabwareType));
        }
        return plateBuilder.build();
    }

    /**
     * The plate type keeps only the id and the height of the labware type.
     */
    private PlateType createPlateType(final PlateLabwareType plateLabwareType) {
        return PlateType.builder()
                .typeId(plateLabwareType.getId())
                .height(plateLabwareType.getHeight())
                .build();
    }

    /**
     * The prep cover's type is the id of its labware type.
     */
    private PrepCover createPrepCover(final PrepCoverLabwareType prepCoverLabwareType) {
        return PrepCover.builder()
                .prepCoverType(prepCoverLabwareType.getId())
                .name(prepCoverLabwareType.getName())
                .build();
    }

    /**
     * Scans the prep cover types in list order and returns the first whose compatible ids contain
     * the plate id. For example, with covers A [p1] and B [p1, p2], plate p1 gets A and plate p2
     * gets B.
     */
    private PrepCoverLabwareType getPrepCoverCompatibleWithPlate(final PlateLabwareType plateLabwareType) {
        String plateId = plateLabwareType.getId();
        return labwareDescription.getPrepCoverLabwareTypes().stream()
                .filter(prepCoverLabwareType -> {
                    List<String> compatiblePlateIds = prepCoverLabwareType.getCompatiblePlateIds();
                    return compatiblePlateIds.contains(plateId);
                })
                .findFirst()
                .orElseThrow(() -> new PrepCoverLabwareTypeNotFoundException(plateId));
    }

}
