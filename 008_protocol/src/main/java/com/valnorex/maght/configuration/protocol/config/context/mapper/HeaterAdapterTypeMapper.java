/*
 * Resolves the heater adapter id for a plate by looking up its plate labware type and requiring
 * exactly one compatible adapter id. A null plate or a null plate type id yields null instead of
 * an error, while zero or several candidates throw IncompatibleHeaterAdapterException.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;
import com.valnorex.maght.labwarefilesmanagement.exception.IncompatibleHeaterAdapterException;

import java.util.List;
import java.util.Objects;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Component
@Slf4j
@RequiredArgsConstructor
public class HeaterAdapterTypeMapper {

    private final LabwareDescription labwareDescription;

    public String mapToHeaterAdapterType(final ProtocolCreationPlate plate) {
        if (Objects.isNull(plate) || Objects.isNull(plate.plateTypeId())) {
            return null;
        }
        // The plate type id is only looked up after the null checks above, so the lookup never
        // receives a null id.
        PlateLabwareType plateLabwareType = labwareDescription.getPlateLabwareTypeById(plate.plateTypeId());
        List<String> compatibleHeaterAdapterIds = plateLabwareType.getCompatibleHeaterAdapterIds();
        // Only an unambiguous match is accepted: a list of ["A"] returns "A", while an empty list
        // or ["A", "B"] throws.
        if (compatibleHeaterAdapterIds.size() == 1) {
            return compatibleHeaterAdapterIds.get(0);
        } else {
            throw new IncompatibleHeaterAdapterException();
        }
    }
}
