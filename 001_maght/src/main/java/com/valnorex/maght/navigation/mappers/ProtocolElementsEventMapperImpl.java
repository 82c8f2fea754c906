/*
 * Implements the reordering-event mapper as a Spring component. map checks the event's runtime
 * type and hands it to one of two conversions, each of which builds a target event through its
 * builder. Null input yields null both in map and in each conversion.
 */
package com.valnorex.maght.navigation.mappers;

import com.valnorex.maght.coreui.view.ExternalEvent;
import com.valnorex.maght.protocolcreationframe.events.external.ReorderingCanceled;
import com.valnorex.maght.protocolcreationframe.events.external.ReorderingConfirmed;

import org.springframework.stereotype.Component;

@Component
public class ProtocolElementsEventMapperImpl extends ProtocolElementsEventMapper {

    @Override
    public ExternalEvent map(final ExternalEvent event) {
        if ( event == null ) {
            return null;
        }

        // The checks run in order, so the confirmed type is tried first, and a class matching
        // neither falls through to the exception.
        if ( event instanceof ReorderingConfirmed ) {
            return mapElementReorderingConfirmed( (ReorderingConfirmed) event );
        }
        else if ( event instanceof ReorderingCanceled ) {
            return mapElementReorderingCanceled( (ReorderingCanceled) event );
        }
        else {
            // Reached for any ExternalEvent that is not one of the two reordering types, such as a
            // name-generation event passed to this mapper. The message names the event's concrete
            // class.
            throw new IllegalArgumentException( "Not all subclasses are supported for this mapping. Missing for " + event.getClass() );
        }
    }

    @Override
    protected com.valnorex.maght.protocolsteps.events.external.ReorderingCanceled mapElementReorderingCanceled(final ReorderingCanceled event ) {
        if ( event == null ) {
            return null;
        }

        // No source fields are read, so the target is built with only what its builder sets by
        // default.
        com.valnorex.maght.protocolsteps.events.external.ReorderingCanceled.ReorderingCanceledBuilder reorderingCanceled = com.valnorex.maght.protocolsteps.events.external.ReorderingCanceled.builder();

        return reorderingCanceled.build();
    }

    @Override
    protected com.valnorex.maght.protocolsteps.events.external.ReorderingConfirmed mapElementReorderingConfirmed(final ReorderingConfirmed event ) {
        if ( event == null ) {
            return null;
        }

        com.valnorex.maght.protocolsteps.events.external.ReorderingConfirmed.ReorderingConfirmedBuilder reorderingConfirmed = com.valnorex.maght.protocolsteps.events.external.ReorderingConfirmed.builder();

        return reorderingConfirmed.build();
    }
}
