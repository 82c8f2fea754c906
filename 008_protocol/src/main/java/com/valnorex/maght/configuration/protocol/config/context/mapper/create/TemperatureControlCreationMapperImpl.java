/*
 * Implements TemperatureControlCreationMapper. It copies preheat and temperature from the settings
 * and resolves the heater adapter type from the plate.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStepTemperature;
import com.valnorex.maght.configuration.protocol.config.context.mapper.HeaterAdapterTypeMapper;
import com.valnorex.maght.configuration.protocol.step.TemperatureControl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
class TemperatureControlCreationMapperImpl implements TemperatureControlCreationMapper {

    @Autowired
    private HeaterAdapterTypeMapper heaterAdapterTypeMapper;

    @Override
    public TemperatureControl createTemperatureControl(ProtocolCreationStepTemperature temperatureSettings, ProtocolCreationPlate plate) {
        // Null is returned only when both inputs are null. Either one alone still produces a
        // TemperatureControl.
        if ( temperatureSettings == null && plate == null ) {
            return null;
        }

        TemperatureControl.TemperatureControlBuilder temperatureControl = TemperatureControl.builder();

        // Null settings leave preheat and temperature unset.
        if ( temperatureSettings != null ) {
            temperatureControl.preheat( temperatureSettings.isPreheat() );
            temperatureControl.temperature( temperatureSettings.temperature() );
        }
        // The adapter type is resolved even when settings are null, so its null handling depends
        // on HeaterAdapterTypeMapper.
        temperatureControl.heaterAdapterType( heaterAdapterTypeMapper.mapToHeaterAdapterType( plate ) );

        return temperatureControl.build();
    }
}
