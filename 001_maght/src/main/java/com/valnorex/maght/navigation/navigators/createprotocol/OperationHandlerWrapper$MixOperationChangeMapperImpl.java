/*
 * Converts a mixoperation MixOperationChange into the stepoperations.change constant with the same
 * name. A null input returns null, and any constant not handled here throws.
 */
package com.valnorex.maght.navigation.navigators.createprotocol;

import com.valnorex.maght.stepoperations.change.MixOperationChange;

import org.springframework.stereotype.Component;

@Component
class OperationHandlerWrapper$MixOperationChangeMapperImpl implements OperationHandlerWrapper.MixOperationChangeMapper {

    @Override
    public MixOperationChange mapToMixOperationChange(com.valnorex.maght.mixoperation.MixOperationChange change) {
        if ( change == null ) {
            return null;
        }

        MixOperationChange mixOperationChange;

        // Each case maps by name, so MIX_EDITED becomes MIX_EDITED. Any source constant other than
        // the three listed reaches the default and raises IllegalArgumentException.
        switch ( change ) {
            case LINE_ADDED: mixOperationChange = MixOperationChange.LINE_ADDED;
                break;
            case MIX_EDITED: mixOperationChange = MixOperationChange.MIX_EDITED;
                break;
            case LINE_DELETED: mixOperationChange = MixOperationChange.LINE_DELETED;
                break;
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + change );
        }

        return mixOperationChange;
    }
}
