/*
 * Converts a stored TemperatureControl step setting into the ProtocolCreationStepTemperature value
 * used while building a protocol, copying only the preheat flag and the temperature through the
 * target's builder.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStepTemperature;
import com.valnorex.maght.configuration.protocol.step.TemperatureControl;

import org.springframework.stereotype.Component;

@Component
class TemperatureControlMapperImpl implements TemperatureControlMapper {

    @Override
    public ProtocolCreationStepTemperature mapTemperatureControl(TemperatureControl temperatureControl) {
        // A missing setting maps to null rather than to an empty temperature, so callers must
        // check the result.
        if (temperatureControl == null) {
            return null;
        }

        ProtocolCreationStepTemperature.ProtocolCreationStepTemperatureBuilder protocolCreationStepTemperature = ProtocolCreationStepTemperature.builder();

        protocolCreationStepTemperature.isPreheat(temperatureControl.isPreheat());
        protocolCreationStepTemperature.temperature(temperatureControl.getTemperature());

        return protocolCreationStepTemperature.build();
    }

}
