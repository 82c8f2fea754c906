/*
 * Declares a Spring-managed mapper that converts protocol-details name events into the matching
 * protocol-name-generation events. Callers use only the polymorphic map method. It dispatches on
 * the event's runtime class to one of two protected conversions and throws for any other event
 * type.
 */
package com.valnorex.maght.navigation.mappers;

import com.valnorex.maght.coreui.navigation.child.ExternalEventMapper;
import com.valnorex.maght.coreui.view.ExternalEvent;
import com.valnorex.maght.protocoldetails.events.external.ProtocolNameDataChanged;
import com.valnorex.maght.protocoldetails.events.external.RevalidateNameIsGenerated;

import org.mapstruct.InjectionStrategy;
import org.mapstruct.Mapper;
import org.mapstruct.ReportingPolicy;
import org.mapstruct.SubclassExhaustiveStrategy;
import org.mapstruct.SubclassMapping;
import org.mapstruct.SubclassMappings;

@Mapper(
        componentModel = "spring",
        injectionStrategy = InjectionStrategy.CONSTRUCTOR,
        unmappedTargetPolicy = ReportingPolicy.WARN,
        subclassExhaustiveStrategy = SubclassExhaustiveStrategy.RUNTIME_EXCEPTION
)
public abstract class ProtocolNameGenerationEventMapper implements ExternalEventMapper {
    /**
     * Source and target classes share simple names, so the targets are written fully qualified. An
     * event type left out of this list is rejected by map at run time because of the exhaustive
     * strategy.
     */
    @SubclassMappings({
            @SubclassMapping(source = ProtocolNameDataChanged.class, target = com.valnorex.maght.protocolnamegeneration.events.external.ProtocolNameDataChanged.class),
            @SubclassMapping(source = RevalidateNameIsGenerated.class, target = com.valnorex.maght.protocolnamegeneration.events.external.RevalidateNameIsGenerated.class)
    })
    abstract public ExternalEvent map(final ExternalEvent event);

    abstract protected com.valnorex.maght.protocolnamegeneration.events.external.ProtocolNameDataChanged mapDataChangedForDetailsScreen(final ProtocolNameDataChanged event);

    abstract protected com.valnorex.maght.protocolnamegeneration.events.external.RevalidateNameIsGenerated mapRevalidateNameIsGenerated(final RevalidateNameIsGenerated event);
}
