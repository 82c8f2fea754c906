/*
 * Declares a Spring-managed mapper that funnels well-contents change events from two source
 * packages, add-new-plate and add-new-step, into one well-contents target event type. The map
 * method dispatches on the runtime class to one of two overloaded conversions and throws for any
 * other event.
 */
package com.valnorex.maght.navigation.mappers;

import com.valnorex.maght.addnewplate.events.external.WellContentsDataChanged;
import com.valnorex.maght.coreui.navigation.child.ExternalEventMapper;
import com.valnorex.maght.coreui.view.ExternalEvent;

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
public abstract class WellContentsEventMapper implements ExternalEventMapper {

    /**
     * Two different source classes map to the same target class. The add-new-plate source is
     * imported and the add-new-step source is written fully qualified, which lets both use the
     * simple name WellContentsDataChanged.
     */
    @SubclassMappings({
            @SubclassMapping(source = WellContentsDataChanged.class, target = com.valnorex.maght.wellcontents.events.external.WellContentsDataChanged.class),
            @SubclassMapping(target = com.valnorex.maght.wellcontents.events.external.WellContentsDataChanged.class, source = com.valnorex.maght.addnewstep.events.external.WellContentsDataChanged.class)
    })
    public abstract ExternalEvent map(final ExternalEvent event);

    protected abstract com.valnorex.maght.wellcontents.events.external.WellContentsDataChanged mapWellContentsDataChanged(final WellContentsDataChanged event);

    protected abstract com.valnorex.maght.wellcontents.events.external.WellContentsDataChanged mapWellContentsDataChanged(final com.valnorex.maght.addnewstep.events.external.WellContentsDataChanged event);
}
