/*
 * Pairs a plate function type with an optional existing plate that can be reused, plus a
 * selectable flag.
 */
package com.valnorex.maght.addnewplate;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;

public record PlateTypeFunctionItem(PlateFunctionType plateFunctionType,
                                    ProtocolCreationPlate existingPlate,
                                    boolean isSelectable) {

    /**
     * Builds an item with no existing plate that is marked not selectable.
     */
    public PlateTypeFunctionItem(PlateFunctionType plateFunctionType) {
        this(plateFunctionType, null, false);
    }

    boolean hasExistingPlate() {
        return existingPlate != null;
    }
}
