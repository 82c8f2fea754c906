/*
 * Spring component implementing the well-contents mapper. map tests the event against the
 * add-new-plate type first, then the add-new-step type, and each branch calls the overload for
 * that parameter type. Both conversions build the same target type through its builder and copy
 * only the well-contents data, passing it on as returned.
 */
package com.valnorex.maght.navigation.mappers;

import com.valnorex.maght.addnewplate.events.external.WellContentsDataChanged;
import com.valnorex.maght.coreui.view.ExternalEvent;

import org.springframework.stereotype.Component;

@Component
public class WellContentsEventMapperImpl extends WellContentsEventMapper {

    @Override
    public ExternalEvent map(final ExternalEvent event) {
        if ( event == null ) {
            return null;
        }

        // The imported simple name refers to the add-new-plate event, so this first check handles
        // that package. The add-new-step event is matched by its qualified name in the next
        // branch.
        if ( event instanceof WellContentsDataChanged ) {
            return mapWellContentsDataChanged( (WellContentsDataChanged) event );
        }
        else if ( event instanceof com.valnorex.maght.addnewstep.events.external.WellContentsDataChanged ) {
            return mapWellContentsDataChanged( (com.valnorex.maght.addnewstep.events.external.WellContentsDataChanged) event );
        }
        else {
            throw new IllegalArgumentException( "Not all subclasses are supported for this mapping. Missing for " + event.getClass() );
        }
    }

    @Override
    protected com.valnorex.maght.wellcontents.events.external.WellContentsDataChanged mapWellContentsDataChanged(final WellContentsDataChanged event ) {
        if ( event == null ) {
            return null;
        }

        com.valnorex.maght.wellcontents.events.external.WellContentsDataChanged.WellContentsDataChangedBuilder wellContentsDataChanged = com.valnorex.maght.wellcontents.events.external.WellContentsDataChanged.builder();

        wellContentsDataChanged.wellContentsData( event.wellContentsData() );

        return wellContentsDataChanged.build();
    }

    @Override
    protected com.valnorex.maght.wellcontents.events.external.WellContentsDataChanged mapWellContentsDataChanged(final com.valnorex.maght.addnewstep.events.external.WellContentsDataChanged event ) {
        if ( event == null ) {
            return null;
        }

        // Same steps as the add-new-plate conversion above. Only wellContentsData is read, so
        // either source yields a target event carrying just that value.
        com.valnorex.maght.wellcontents.events.external.WellContentsDataChanged.WellContentsDataChangedBuilder wellContentsDataChanged = com.valnorex.maght.wellcontents.events.external.WellContentsDataChanged.builder();

        wellContentsDataChanged.wellContentsData( event.wellContentsData() );

        return wellContentsDataChanged.build();
    }
}
