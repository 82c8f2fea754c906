/*
 * MapStruct mapping definition, exposed as a Spring bean, that turns a Protocol and its serialized
 * text into a ProtocolEntity. One method builds a new entity and the other overwrites an existing
 * one, and both share the same field rules. Unmapped entity fields are silently ignored, and
 * builders are disabled so targets are filled through setters. The helpers listed in uses supply
 * the labware and double-run values, while the methods here supply the UUID, the Clob and the
 * timestamp.
 */
package com.valnorex.maght.repository.protocol.mapper;

import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.configuration.protocol.ProtocolDoubleRunMarker;
import com.valnorex.maght.configuration.protocol.labware.RequiredLabwareExtractor;
import com.valnorex.maght.repository.protocol.entity.ProtocolEntity;

import java.sql.Clob;
import java.time.LocalDateTime;
import java.util.Objects;
import java.util.UUID;

import org.hibernate.engine.jdbc.ClobProxy;
import org.mapstruct.AfterMapping;
import org.mapstruct.Builder;
import org.mapstruct.InheritConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;
import org.mapstruct.NullValueMappingStrategy;
import org.mapstruct.ReportingPolicy;

@Mapper(
        componentModel = "spring",
        unmappedTargetPolicy = ReportingPolicy.IGNORE,
        nullValueIterableMappingStrategy = NullValueMappingStrategy.RETURN_DEFAULT,
        builder = @Builder(disableBuilder = true),
        uses = {RequiredLabwareExtractor.class, ProtocolDoubleRunMarker.class}
)
public abstract class ProtocolMapper {

    // Named qualifiers send each derived field to one helper: the whole Protocol feeds uuid and
    // both labware lists, the raw text feeds the Clob, and only the step list feeds canRunTwice.
    @Mappings({
            @Mapping(target = "uuid", source = "protocol", qualifiedByName = "uuid"),
            @Mapping(target = "requiredMagnetHeadIds", source = "protocol", qualifiedByName = "requiredMagnetHeadTypes"),
            @Mapping(target = "requiredHeaterAdapterIds", source = "protocol", qualifiedByName = "requiredHeaterAdapterTypes"),
            @Mapping(target = "protocolClob", source = "protocolContent", qualifiedByName = "protocolClob"),
            @Mapping(target = "canRunTwice", source = "protocol.steps", qualifiedByName = "canRunTwice")
    })
    public abstract ProtocolEntity mapForEntityCreation(Protocol protocol, String protocolContent);

    // Reuses every mapping of the creation method except uuid, so an existing entity keeps its
    // identifier.
    @InheritConfiguration
    @Mapping(target = "uuid", ignore = true)
    public abstract void mapForEntityUpdate(
            @MappingTarget ProtocolEntity protocolEntity,
            Protocol protocol,
            String protocolContent
    );

    // Keeps a UUID the Protocol already has; otherwise a random one is generated.
    @Named("uuid")
    protected UUID getUUID(Protocol protocol) {
        UUID uuid = protocol.getUuid();

        return Objects.nonNull(uuid) ? uuid : UUID.randomUUID();
    }

    @Named("protocolClob")
    protected Clob getProtocolClob(String protocolContent) {
        return ClobProxy.generateProxy(protocolContent);
    }

    // Runs after either mapping method, so both creation and update stamp lastUsedAt with the
    // current local time.
    @AfterMapping
    protected void setLastUsedAt(@MappingTarget ProtocolEntity protocolEntity) {
        protocolEntity.setLastUsedAt(LocalDateTime.now());
    }

}
