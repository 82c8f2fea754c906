/*
 * Implements the protocol-to-context mapping by filling a ProtocolCreationContext builder. Steps
 * go to StepsToBlockMapper and the hold-temperature plate goes to PlateToCoolMapper. Sample types
 * are copied into a fresh list and the uuid is turned into a string. Name, kit name, description
 * and run iterations are copied straight across.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.HoldTemperature;
import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProtocolToContextMapperImpl implements ProtocolToContextMapper {

    @Autowired
    private StepsToBlockMapper stepsToBlockMapper;

    @Autowired
    private PlateToCoolMapper plateToCoolMapper;

    @Override
    public ProtocolCreationContext mapToContext(Protocol protocol) {
        // A null protocol maps to null.
        if (protocol == null) {
            return null;
        }

        ProtocolCreationContext.Builder protocolCreationContext = ProtocolCreationContext.builder();

        // Steps are passed unchecked, and mapToBlocks streams them, so a null step list throws
        // here.
        protocolCreationContext.blocks(stepsToBlockMapper.mapToBlocks(protocol.getSteps()));
        protocolCreationContext.versionName(protocol.getVersionName());
        protocolCreationContext.sampleVolume(protocol.getSampleVolume());
        protocolCreationContext.elutionVolume(protocol.getElutionVolume());
        List<String> sampleTypes = protocol.getSampleTypes();
        // Sample types stay unset when absent. Otherwise a new ArrayList keeps the context apart
        // from later changes to the protocol's list.
        if (sampleTypes != null) {
            protocolCreationContext.sampleTypes(new ArrayList<>(sampleTypes));
        }
        protocolCreationContext.applicationType(protocol.getApplication());
        // A missing hold temperature gives a null plate, and mapPlateToCool returns null for it.
        protocolCreationContext.plateToCool(plateToCoolMapper.mapPlateToCool(protocolHoldTemperaturePlate(protocol)));
        protocolCreationContext.isValnorexProtocol(protocol.isValnorexProtocol());

        // The uuid is set only when present, in its string form.
        if (protocol.getUuid() != null) {
            protocolCreationContext.uuid(protocol.getUuid().toString());
        }
        protocolCreationContext.name(protocol.getName());
        protocolCreationContext.kitName(protocol.getKitName());
        protocolCreationContext.description(protocol.getDescription());
        protocolCreationContext.runIterations(protocol.getRunIterations());

        return protocolCreationContext.build();
    }

    private Plate protocolHoldTemperaturePlate(Protocol protocol) {
        HoldTemperature holdTemperature = protocol.getHoldTemperature();
        if (holdTemperature == null) {
            return null;
        }
        return holdTemperature.getPlate();
    }
}
