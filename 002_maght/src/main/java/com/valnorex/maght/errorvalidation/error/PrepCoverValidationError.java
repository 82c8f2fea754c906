/*
 * Enumerates the prep cover validation errors, each with a UI text id and a priority, exposed
 * through ValidationError.
 */
package com.valnorex.maght.errorvalidation.error;

import com.valnorex.maght.coreui.texts.StringId;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;

import static com.valnorex.maght.AddPrepCoverStringId.BASE_PLATE_NOT_FOUND;
import static com.valnorex.maght.AddPrepCoverStringId.INCOMPATIBLE_BASE_PLATE;
import static com.valnorex.maght.coreui.texts.CoreStringId.INSUFFICIENT_LOADING_SPACE;
import static com.valnorex.maght.coreui.texts.CoreStringId.LABWARE_FILE_NOT_FOUND;

@AllArgsConstructor(access = AccessLevel.PRIVATE)
public enum PrepCoverValidationError implements ValidationError {
    /**
     * The two missing-labware constants share LABWARE_FILE_NOT_FOUND and differ only in priority.
     */
    ALL_PC_LABWARE_MISSING(LABWARE_FILE_NOT_FOUND, 1),
    SELECTED_PC_LABWARE_MISSING(LABWARE_FILE_NOT_FOUND, 2),
    BASE_PLATE_LABWARE_MISSING(BASE_PLATE_NOT_FOUND, 3),
    BASE_PLATE_INCOMPATIBLE(INCOMPATIBLE_BASE_PLATE, 4),
    /**
     * The highest priority number, 5, goes to the one error that
     * AddPrepCoverViewState.canPrepCoverBeSaved does not treat as blocking.
     */
    NO_LOADING_SPACE(INSUFFICIENT_LOADING_SPACE, 5);

    final StringId errorText;
    final int priority;

    @Override
    public StringId getErrorText() {
        return errorText;
    }

    @Override
    public int getPriority() {
        return priority;
    }
}
