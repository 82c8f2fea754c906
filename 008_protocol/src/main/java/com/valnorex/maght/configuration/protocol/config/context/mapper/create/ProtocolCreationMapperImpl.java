/*
 * Implements ProtocolCreationMapper. It fills a new Protocol from the context when one is present,
 * then sets the id, schema version and flag. It then passes the result to
 * ProtocolCreationMapperPostprocessor.orderSteps, which assigns step numbers. Each collaborator is
 * field-injected by Spring.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProtocolCreationMapperImpl implements ProtocolCreationMapper {

    @Autowired
    private StepsMapper stepsMapper;
    @Autowired
    private PlateCreationMapper plateCreationMapper;
    @Autowired
    private HoldTemperatureMapper holdTemperatureMapper;
    @Autowired
    private ProtocolCreationMappingUtils protocolCreationMappingUtils;
    @Autowired
    private ProtocolCreationMapperPostprocessor protocolCreationMapperPostprocessor;
    @Autowired
    private TimeEstimateCalculator timeEstimateCalculator;

    @Override
    public Protocol mapToProtocol(ProtocolCreationContext protocolContext, String protocolId) {
        // Null comes back only when both arguments are null. With only an id, the Protocol carries
        // the uuid, version and flag, but no context-derived fields.
        if ( protocolContext == null && protocolId == null ) {
            return null;
        }

        Protocol protocol = new Protocol();

        if ( protocolContext != null ) {
            protocol.setSteps( stepsMapper.mapToSteps( protocolContext.blocks() ) );
            protocol.setPlates( plateCreationMapper.mapToPlates( protocolContext ) );
            // For example, a name of "" or "  " is stored as UNNAMED_PROTOCOL, while "Run A" is
            // kept as it is.
            if ( PresenceCheckUtils.isNotEmpty( protocolContext.name() ) ) {
                protocol.setName( protocolContext.name() );
            }
            else {
                protocol.setName( "UNNAMED_PROTOCOL" );
            }
            protocol.setDescription( protocolContext.description() );
            protocol.setApplication( protocolContext.applicationType() );
            protocol.setVersionName( protocolContext.versionName() );
            protocol.setHoldTemperature( holdTemperatureMapper.mapToHoldTemperature( protocolContext.plateToCool() ) );
            // The estimate takes the whole context, so changes to blocks or plates can change this
            // value.
            protocol.setEstimatedExecutionTime( timeEstimateCalculator.estimateDuration( protocolContext ) );
            protocol.setSampleVolume( protocolContext.sampleVolume() );
            protocol.setElutionVolume( protocolContext.elutionVolume() );
            protocol.setValid( protocolCreationMappingUtils.isProtocolValid( protocolContext ) );

            List<String> sampleTypes = protocolContext.sampleTypes();
            if ( sampleTypes != null ) {
                // The list is copied, so later changes to the context's list do not reach the
                // Protocol. A null list leaves sampleTypes unset.
                protocol.setSampleTypes( new ArrayList<String>( sampleTypes ) );
            }

            // kitName and runIterations are not listed in the interface's mappings; they are
            // copied because the names match.
            protocol.setKitName(protocolContext.kitName());
            protocol.setRunIterations( protocolContext.runIterations() );
        }
        if ( protocolId != null ) {
            // UUID.fromString throws IllegalArgumentException for a string that is not a UUID.
            protocol.setUuid( UUID.fromString( protocolId ) );
        }
        protocol.setVersion( Protocol.SCHEMA_VERSION );
        protocol.setValnorexProtocol( false );

        // The postprocessor returns the Protocol it was given. The original is kept only if it
        // returns null.
        Protocol protocol1 = protocolCreationMapperPostprocessor.orderSteps( protocol );
        if ( protocol1 != null ) {
            return protocol1;
        }

        return protocol;
    }
}
