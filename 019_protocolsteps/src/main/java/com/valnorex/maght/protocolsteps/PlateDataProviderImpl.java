/*
 * Looks up a plate's maximum volume in the labware description by matching the plate's type id.
 */
package com.valnorex.maght.protocolsteps;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class PlateDataProviderImpl implements PlateDataProvider {
    private final LabwareDescription labwareDescription;
    
    @Override
    public int getMaxVolume(ProtocolCreationPlate plate) {
        // The first plate type with a matching id wins. If none matches, 1000 is returned instead
        // of an error, so an unknown plate type still gets a volume.
        return labwareDescription.getPlateLabwareTypes().stream()
                .filter(plateType -> plateType.hasTheSameId(plate.plateTypeId()))
                .map(PlateLabwareType::getMaxVolume)
                .findFirst()
                .orElse(1000);
    }

}
