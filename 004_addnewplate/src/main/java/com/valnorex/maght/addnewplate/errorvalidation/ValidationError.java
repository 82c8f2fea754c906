/*
 * Lists the errors that add-plate validation can report, each pairing a display text id with a
 * priority number.
 */
package com.valnorex.maght.addnewplate.errorvalidation;

import com.valnorex.maght.addnewplate.AddNewPlateStringId;
import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.coreui.texts.StringId;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ValidationError {
    ALL_PLATE_LABWARE_MISSING(CoreStringId.LABWARE_FILE_NOT_FOUND,1),
    SELECTED_PLATE_LABWARE_MISSING(CoreStringId.LABWARE_FILE_NOT_FOUND,2),
    ALL_PLATES_INCOMPATIBLE_WITH_PC(AddNewPlateStringId.INCOMPATIBLE_WITH_PREP_COVER,3),
    SELECTED_PLATE_INCOMPATIBLE_WITH_PC(AddNewPlateStringId.INCOMPATIBLE_WITH_PREP_COVER,4),
    ADAPTER_INCOMPATIBLE(AddNewPlateStringId.INCOMPATIBLE_ADAPTER,5),
    ADAPTER_MISSING(AddNewPlateStringId.ADAPTER_NOT_FOUND,6),
    NO_LOADING_SPACE(CoreStringId.INSUFFICIENT_LOADING_SPACE,7);

    final StringId errorText;
    /**
     * Priorities run from 1 to 7 in declaration order, and each ALL_/SELECTED_ pair shares one
     * text and differs only in priority.
     */
    final int priority;

}
