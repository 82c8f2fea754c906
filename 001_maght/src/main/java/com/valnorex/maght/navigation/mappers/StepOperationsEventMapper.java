/*
 * Declares a Spring-managed mapper that converts add-new-step events into the step-operations
 * package's events. The polymorphic map method dispatches on the runtime class to one of two
 * protected conversions. Any other event type causes a runtime exception.
 */
package com.valnorex.maght.navigation.mappers;

import com.valnorex.maght.addnewstep.events.external.NavigatedToOperation;
import com.valnorex.maght.addnewstep.events.external.StepOperationsDataChanged;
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
public abstract class StepOperationsEventMapper implements ExternalEventMapper {

    /**
     * Both pairs keep the simple class name, and the target is written fully qualified so it does
     * not clash with the imported source type.
     */
    @SubclassMappings({
            @SubclassMapping(source = StepOperationsDataChanged.class, target = com.valnorex.maght.stepoperations.events.external.StepOperationsDataChanged.class),
            @SubclassMapping(source = NavigatedToOperation.class, target = com.valnorex.maght.stepoperations.events.external.NavigatedToOperation.class)
    })
    public abstract ExternalEvent map(final ExternalEvent event);

    /**
     * The two conversions share one name and differ only by parameter type. Overload resolution on
     * the cast argument in map decides which one runs.
     */
    protected abstract com.valnorex.maght.stepoperations.events.external.StepOperationsDataChanged mapStepOperationsDataChanged(final StepOperationsDataChanged event);

    protected abstract com.valnorex.maght.stepoperations.events.external.NavigatedToOperation mapStepOperationsDataChanged(final NavigatedToOperation event);
}
