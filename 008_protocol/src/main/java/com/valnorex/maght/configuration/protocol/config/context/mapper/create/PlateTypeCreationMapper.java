/*
 * Resolves a plate type id to a PlateType. It searches the plate labware types of the injected
 * LabwareDescription and converts the first match with PlateTypeMapper.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.labware.plate.PlateType;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;
import com.valnorex.maght.labwarefilesmanagement.exception.PlateLabwareTypeNotFoundException;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class PlateTypeCreationMapper {

    private final LabwareDescription labwareDescription;
    private final PlateTypeMapper plateTypeMapper;

    public PlateType mapToPlateType(final String plateTypeId) {
        // This is a linear search in list order, so if several types share an id, the first one
        // wins. If none matches, the method throws the exception from plateLabwareTypeNotFoundById
        // instead of returning null.
        PlateLabwareType mappedPlateLabwareType = labwareDescription.getPlateLabwareTypes().stream()
                .filter(plateLabwareType -> plateLabwareType.hasTheSameId(plateTypeId))
                .findFirst()
                .orElseThrow(() -> PlateLabwareTypeNotFoundException.plateLabwareTypeNotFoundById(plateTypeId));

        return plateTypeMapper.mapToPlateType(mappedPlateLabwareType);

    }

}
