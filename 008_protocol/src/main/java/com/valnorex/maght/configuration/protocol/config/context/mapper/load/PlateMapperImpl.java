/*
 * Implements PlateMapper by copying a Plate's fields into a ProtocolCreationPlate builder.
 * Reagents go one by one through the injected ReagentMapper. The plate-type id and loading
 * positions are read through null-guarded helpers, so a plate without a type yields null for both
 * instead of failing.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.labware.plate.PlateType;
import com.valnorex.maght.configuration.protocol.labware.plate.Reagent;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateLoadingPosition;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
class PlateMapperImpl implements PlateMapper {

    @Autowired
    private ReagentMapper reagentMapper;

    @Override
    public ProtocolCreationPlate mapPlate(Plate plate) {
        // A null plate maps to null rather than to an empty plate.
        if (plate == null) {
            return null;
        }

        ProtocolCreationPlate.ProtocolCreationPlateBuilder protocolCreationPlate = ProtocolCreationPlate.builder();

        // A null reagent list still gives an empty contents list, never null.
        protocolCreationPlate.contents(reagentListToPlateContentList(plate.getReagents()));
        protocolCreationPlate.plateTypeId(platePlateTypeTypeId(plate));
        Set<PlateLoadingPosition> loadingPositions = platePlateTypeLoadingPositions(plate);
        // Loading positions stay unset when the plate has no type or the type has none. Otherwise
        // they are copied into a new LinkedHashSet, so later changes to the type's set do not
        // reach the mapped plate, and the source's iteration order is kept.
        if (loadingPositions != null) {
            protocolCreationPlate.loadingPositions(new LinkedHashSet<PlateLoadingPosition>(loadingPositions));
        }
        protocolCreationPlate.plateFunctionType(plate.getPlateFunction());
        protocolCreationPlate.plateName(plate.getName());

        return protocolCreationPlate.build();
    }

    /**
     * The list is presized to the input. Each entry is whatever mapContent returns, so a null
     * reagent becomes a null entry.
     */
    protected List<PlateContent> reagentListToPlateContentList(List<Reagent> list) {
        if (list == null) {
            return new ArrayList<>();
        }

        List<PlateContent> list1 = new ArrayList<PlateContent>(list.size());
        for (Reagent reagent : list) {
            list1.add(reagentMapper.mapContent(reagent));
        }

        return list1;
    }

    /**
     * Returns null for a plate without a type instead of throwing.
     */
    private String platePlateTypeTypeId(Plate plate) {
        PlateType plateType = plate.getPlateType();
        if (plateType == null) {
            return null;
        }
        return plateType.getTypeId();
    }

    private Set<PlateLoadingPosition> platePlateTypeLoadingPositions(Plate plate) {
        PlateType plateType = plate.getPlateType();
        if (plateType == null) {
            return null;
        }
        return plateType.getLoadingPositions();
    }
}
