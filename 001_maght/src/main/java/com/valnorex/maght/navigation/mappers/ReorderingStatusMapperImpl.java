/*
 * Converts each protocol-steps reordering status to the protocol-creation-frame constant with the
 * same name, and returns null for null input.
 */
package com.valnorex.maght.navigation.mappers;

import com.valnorex.maght.protocolcreationframe.ReorderingStatus;

import org.springframework.stereotype.Component;

@Component
public class ReorderingStatusMapperImpl implements ReorderingStatusMapper {

    @Override
    public ReorderingStatus map(final com.valnorex.maght.protocolsteps.ReorderingStatus event) {
        if ( event == null ) {
            return null;
        }

        ReorderingStatus _return;
        switch ( event ) {
            case REORDERING_ELEMENT: _return = ReorderingStatus.REORDERING_ELEMENT;
                break;
            case REORDERING_STEP: _return = ReorderingStatus.REORDERING_STEP;
                break;
            case NONE: _return = ReorderingStatus.NONE;
                break;
            // A constant added to the source enum without a case here throws at run time on first
            // use. It is not mapped to NONE or any other default.
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + event );
        }

        return _return;
    }
}
