/*
 * Implements HoldTemperatureMapper by filling a HoldTemperature builder from a plate. The plate
 * itself is converted by PlateCreationMapper, the heater adapter id comes from
 * HeaterAdapterTypeMapper, and the temperature is set to 10.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.HoldTemperature;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.mapper.HeaterAdapterTypeMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
class HoldTemperatureMapperImpl implements HoldTemperatureMapper {

    @Autowired
    private PlateCreationMapper plateCreationMapper;
    @Autowired
    private HeaterAdapterTypeMapper heaterAdapterTypeMapper;

    @Override
    public HoldTemperature mapToHoldTemperature(ProtocolCreationPlate plate) {
        // A null plate short-circuits to null before either collaborator runs.
        if (plate == null) {
            return null;
        }

        HoldTemperature.HoldTemperatureBuilder holdTemperature = HoldTemperature.builder();

        holdTemperature.plate(plateCreationMapper.mapToPlate(plate));
        // This can throw IncompatibleHeaterAdapterException when the plate type has zero or
        // several compatible adapters, which aborts the whole mapping.
        holdTemperature.heaterAdapterType(heaterAdapterTypeMapper.mapToHeaterAdapterType(plate));
        holdTemperature.temperature(10);

        return holdTemperature.build();
    }
}
