/*
 * Spring bean that implements ProtocolMapper field by field, building a ProtocolEntity from a
 * parsed Protocol and its serialized text. It can create a new entity or overwrite an existing
 * one. Labware lists come from the injected RequiredLabwareExtractor, and the double-run flag
 * comes from ProtocolDoubleRunMarker. Other scalars are copied straight from the Protocol. Both
 * methods end the same way: getProtocolClob turns the text into the entity's Clob, and
 * setLastUsedAt stamps the current time.
 */
package com.valnorex.maght.repository.protocol.mapper;

import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.configuration.protocol.ProtocolDoubleRunMarker;
import com.valnorex.maght.configuration.protocol.labware.RequiredLabwareExtractor;
import com.valnorex.maght.repository.protocol.entity.ProtocolEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProtocolMapperImpl extends ProtocolMapper {

    @Autowired
    private RequiredLabwareExtractor requiredLabwareExtractor;

    @Autowired
    private ProtocolDoubleRunMarker protocolDoubleRunMarker;

    @Override
    public ProtocolEntity mapForEntityCreation(Protocol protocol, String protocolContent) {
        // Nothing is mapped only when both inputs are null. If just protocol is null, an entity is
        // still built holding only the Clob and the timestamp.
        if (protocol == null && protocolContent == null) {
            return null;
        }

        ProtocolEntity protocolEntity = new ProtocolEntity();
        if (protocol != null) {
            if (protocol != null) {
                // A new entity gets the Protocol's own UUID when it has one and a random one
                // otherwise, stored in string form.
                protocolEntity.setUuid(getUUID(protocol).toString());
            }
            // The extractor's lists are assigned as returned, unlike sampleTypes and serialNumbers
            // below, which are wrapped in new ArrayLists.
            protocolEntity.setRequiredMagnetHeadIds(
                requiredLabwareExtractor.extractRequiredMagnetHeadTypes(protocol));
            protocolEntity.setRequiredHeaterAdapterIds(
                requiredLabwareExtractor.extractRequiredHeaterAdapterTypes(protocol));
            // canRunTwice is decided from the step list alone, by the injected marker.
            protocolEntity.setCanRunTwice(protocolDoubleRunMarker.canRunTwice(protocol.getSteps()));
            protocolEntity.setName(protocol.getName());
            protocolEntity.setDescription(protocol.getDescription());
            protocolEntity.setKitName(protocol.getKitName());
            protocolEntity.setApplication(protocol.getApplication());
            protocolEntity.setVersionName(protocol.getVersionName());
            protocolEntity.setValnorexProtocol(protocol.isValnorexProtocol());
            protocolEntity.setEstimatedExecutionTime(protocol.getEstimatedExecutionTime());
            protocolEntity.setValid(protocol.isValid());
            protocolEntity.setElutionVolume(protocol.getElutionVolume());
            protocolEntity.setSampleVolume(protocol.getSampleVolume());
            // A null source list is skipped, so this method leaves that entity field unset.
            List<String> sampleTypes = protocol.getSampleTypes();
            if ( sampleTypes != null ) {
                protocolEntity.setSampleTypes( new ArrayList<>( sampleTypes ) );
            }
            List<String> serialNumbers = protocol.getSerialNumbers();
            if ( serialNumbers != null ) {
                protocolEntity.setSerialNumbers( new ArrayList<>( serialNumbers ) );
            }
            // Instruments become a LinkedHashSet, so duplicates collapse and first-seen order is
            // kept: ["A", "B", "A"] ends as {A, B}.
            List<String> instruments = protocol.getInstruments();
            if ( instruments != null ) {
                protocolEntity.setInstruments( new LinkedHashSet<String>( instruments ) );
            }
        }
        // The Clob is built from protocolContent even when protocol is null, and the entity is
        // then stamped as last used now.
        protocolEntity.setProtocolClob( getProtocolClob( protocolContent ) );
        setLastUsedAt( protocolEntity );

        return protocolEntity;
    }

    @Override
    public void mapForEntityUpdate(
            ProtocolEntity protocolEntity,
            Protocol protocol,
            String protocolContent) {
        // As in creation, when both inputs are null the entity is left untouched.
        if (protocol == null && protocolContent == null) {
            return;
        }

        // The uuid is never written here, so an update keeps the entity's identifier even if the
        // Protocol carries a different one.
        if (protocol != null) {
            // An existing collection is cleared and refilled in place, so the entity keeps the
            // same collection object. For example, existing [M1, M2] and extracted [M3] leave that
            // object holding [M3]. A null extraction sets the field to null instead.
            if (protocolEntity.getRequiredMagnetHeadIds() != null) {
                List<String> requiredMagnetHeadIds = requiredLabwareExtractor.extractRequiredMagnetHeadTypes(protocol);
                if (requiredMagnetHeadIds != null) {
                    protocolEntity.getRequiredMagnetHeadIds().clear();
                    protocolEntity.getRequiredMagnetHeadIds().addAll(requiredMagnetHeadIds);
                }
                else {
                    protocolEntity.setRequiredMagnetHeadIds(null);
                }
            }
            else {
                List<String> requiredMagnetHeadIds = requiredLabwareExtractor.extractRequiredMagnetHeadTypes(protocol);
                if (requiredMagnetHeadIds != null) {
                    protocolEntity.setRequiredMagnetHeadIds(requiredMagnetHeadIds);
                }
            }
            if (protocolEntity.getRequiredHeaterAdapterIds() != null) {
                List<String> requiredHeaterAdapterIds = requiredLabwareExtractor.extractRequiredHeaterAdapterTypes(protocol);
                if (requiredHeaterAdapterIds != null) {
                    protocolEntity.getRequiredHeaterAdapterIds().clear();
                    protocolEntity.getRequiredHeaterAdapterIds().addAll(requiredHeaterAdapterIds);
                }
                else {
                    protocolEntity.setRequiredHeaterAdapterIds(null);
                }
            }
            else {
                List<String> requiredHeaterAdapterIds = requiredLabwareExtractor.extractRequiredHeaterAdapterTypes(protocol);
                if (requiredHeaterAdapterIds != null) {
                    protocolEntity.setRequiredHeaterAdapterIds(requiredHeaterAdapterIds);
                }
            }
            // Scalars are overwritten unconditionally, so a null returned by a Protocol getter
            // clears the entity's stored value.
            protocolEntity.setCanRunTwice(protocolDoubleRunMarker.canRunTwice(protocol.getSteps()));
            protocolEntity.setName(protocol.getName());
            protocolEntity.setDescription(protocol.getDescription());
            protocolEntity.setKitName(protocol.getKitName());
            protocolEntity.setApplication(protocol.getApplication());
            protocolEntity.setVersionName(protocol.getVersionName());
            protocolEntity.setValnorexProtocol(protocol.isValnorexProtocol());
            protocolEntity.setEstimatedExecutionTime(protocol.getEstimatedExecutionTime());
            protocolEntity.setValid(protocol.isValid());
            protocolEntity.setElutionVolume(protocol.getElutionVolume());
            protocolEntity.setSampleVolume(protocol.getSampleVolume());
            // Sample types, serial numbers and instruments follow the same in-place rule as the
            // labware lists. The difference is that a freshly assigned value is a new ArrayList or
            // LinkedHashSet built from the source.
            if (protocolEntity.getSampleTypes() != null) {
                List<String> sampleTypes = protocol.getSampleTypes();
                if (sampleTypes != null) {
                    protocolEntity.getSampleTypes().clear();
                    protocolEntity.getSampleTypes().addAll(sampleTypes);
                }
                else {
                    protocolEntity.setSampleTypes(null);
                }
            }
            else {
                List<String> sampleTypes = protocol.getSampleTypes();
                if (sampleTypes != null) {
                    protocolEntity.setSampleTypes(new ArrayList<>(sampleTypes));
                }
            }
            if (protocolEntity.getSerialNumbers() != null) {
                List<String> serialNumbers = protocol.getSerialNumbers();
                if (serialNumbers != null) {
                    protocolEntity.getSerialNumbers().clear();
                    protocolEntity.getSerialNumbers().addAll(serialNumbers);
                }
                else {
                    protocolEntity.setSerialNumbers(null);
                }
            }
            else {
                List<String> serialNumbers = protocol.getSerialNumbers();
                if (serialNumbers != null) {
                    protocolEntity.setSerialNumbers(new ArrayList<>(serialNumbers));
                }
            }
            if (protocolEntity.getInstruments() != null) {
                List<String> instruments = protocol.getInstruments();
                if (instruments != null) {
                    protocolEntity.getInstruments().clear();
                    protocolEntity.getInstruments().addAll(instruments);
                }
                else {
                    protocolEntity.setInstruments(null);
                }
            }
            else {
                List<String> instruments = protocol.getInstruments();
                if (instruments != null) {
                    protocolEntity.setInstruments(new LinkedHashSet<>(instruments));
                }
            }
        }
        // Runs whether or not protocol was given, so an update with only new text still replaces
        // the Clob and refreshes lastUsedAt.
        protocolEntity.setProtocolClob( getProtocolClob( protocolContent ) );
        setLastUsedAt( protocolEntity );
    }
}
