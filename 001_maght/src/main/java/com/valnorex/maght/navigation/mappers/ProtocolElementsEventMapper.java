/*
 * Declares a Spring-managed MapStruct mapper that turns reordering events from the
 * protocol-creation-frame package into their same-named counterparts in the protocol-steps
 * package. Callers use the polymorphic map method, which picks a per-type conversion by the
 * event's runtime class. Any other ExternalEvent type ends in a runtime exception instead of being
 * passed through.
 */
package com.valnorex.maght.navigation.mappers;

import com.valnorex.maght.coreui.navigation.child.ExternalEventMapper;
import com.valnorex.maght.coreui.view.ExternalEvent;
import com.valnorex.maght.protocolcreationframe.events.external.ReorderingCanceled;
import com.valnorex.maght.protocolcreationframe.events.external.ReorderingConfirmed;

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
public abstract class ProtocolElementsEventMapper implements ExternalEventMapper {

    /**
     * Each pair links a source event class to its target class, and map dispatches on these pairs.
     * An event whose class matches neither pair is rejected at run time because of the exhaustive
     * strategy set above.
     */
    @SubclassMappings({
            @SubclassMapping(source = ReorderingConfirmed.class, target = com.valnorex.maght.protocolsteps.events.external.ReorderingConfirmed.class),
            @SubclassMapping(source = ReorderingCanceled.class,  target = com.valnorex.maght.protocolsteps.events.external.ReorderingCanceled.class)
    })
    public abstract ExternalEvent map(final ExternalEvent event);

    protected abstract com.valnorex.maght.protocolsteps.events.external.ReorderingCanceled mapElementReorderingCanceled(final ReorderingCanceled event);

    protected abstract com.valnorex.maght.protocolsteps.events.external.ReorderingConfirmed mapElementReorderingConfirmed(final ReorderingConfirmed event);
}
