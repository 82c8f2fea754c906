/*
 * Spring component implementing the step-operations mapper, where map chooses a conversion by the
 * event's runtime type. The data-changed conversion copies the step name, operations, plate data
 * and procedure type through a builder, putting the operations into a new ArrayList. The
 * navigation conversion wraps the single Operation in a new target event.
 */
package com.valnorex.maght.navigation.mappers;

import com.valnorex.maght.addnewstep.events.external.NavigatedToOperation;
import com.valnorex.maght.addnewstep.events.external.StepOperationsDataChanged;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.coreui.view.ExternalEvent;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class StepOperationsEventMapperImpl extends StepOperationsEventMapper {

    @Override
    public ExternalEvent map(final ExternalEvent event) {
        if ( event == null ) {
            return null;
        }

        if ( event instanceof StepOperationsDataChanged ) {
            return mapStepOperationsDataChanged( (StepOperationsDataChanged) event );
        }
        else if ( event instanceof NavigatedToOperation ) {
            // The cast to NavigatedToOperation selects the overload with that parameter type, even
            // though both conversions share one name.
            return mapStepOperationsDataChanged( (NavigatedToOperation) event );
        }
        else {
            throw new IllegalArgumentException( "Not all subclasses are supported for this mapping. Missing for " + event.getClass() );
        }
    }

    @Override
    protected com.valnorex.maght.stepoperations.events.external.StepOperationsDataChanged mapStepOperationsDataChanged(final StepOperationsDataChanged event) {
        if ( event == null ) {
            return null;
        }

        com.valnorex.maght.stepoperations.events.external.StepOperationsDataChanged.StepOperationsDataChangedBuilder stepOperationsDataChanged = com.valnorex.maght.stepoperations.events.external.StepOperationsDataChanged.builder();

        stepOperationsDataChanged.stepName( event.stepName() );
        // Copying into a fresh ArrayList keeps later changes to the source list out of the target.
        // When the source list is null, the builder's operations value is left unset, so the
        // target gets whatever default the builder holds.
        List<Operation> list = event.operations();
        if ( list != null ) {
            stepOperationsDataChanged.operations( new ArrayList<Operation>( list ) );
        }
        stepOperationsDataChanged.plateData( event.plateData() );
        stepOperationsDataChanged.procedureType( event.procedureType() );

        return stepOperationsDataChanged.build();
    }

    @Override
    protected com.valnorex.maght.stepoperations.events.external.NavigatedToOperation mapStepOperationsDataChanged(final NavigatedToOperation event) {
        if ( event == null ) {
            return null;
        }

        Operation operation = null;
        // The operation is passed to the target constructor exactly as the accessor returns it,
        // null included.
        operation = event.operation();

        com.valnorex.maght.stepoperations.events.external.NavigatedToOperation navigatedToOperation = new com.valnorex.maght.stepoperations.events.external.NavigatedToOperation( operation );

        return navigatedToOperation;
    }
}
