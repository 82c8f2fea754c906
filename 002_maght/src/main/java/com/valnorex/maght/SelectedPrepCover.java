/*
 * Wraps a prep cover choice that is either predefined HeadData or a bare PrepCoverLabwareType, on
 * top of CustomizableValue. Each factory fills exactly one of the two values and passes null for
 * the other.
 */
package com.valnorex.maght;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.utils.CustomizableValue;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;

class SelectedPrepCover extends CustomizableValue<HeadData, PrepCoverLabwareType> {
    protected SelectedPrepCover(HeadData predefined, PrepCoverLabwareType prepCoverType) {
        super(predefined, prepCoverType);
    }

    public static SelectedPrepCover fromHeadData(HeadData headData) {
        return new SelectedPrepCover(headData, null);
    }

    public static SelectedPrepCover fromPrepCoverType(PrepCoverLabwareType prepCoverType) {
        return new SelectedPrepCover(null, prepCoverType);
    }
}
