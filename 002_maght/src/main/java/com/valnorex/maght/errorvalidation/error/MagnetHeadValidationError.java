/*
 * Enumerates the magnet head validation errors. Each constant pairs a UI text id with a fixed
 * priority, exposed through ValidationError.
 */
package com.valnorex.maght.errorvalidation.error;

import com.valnorex.maght.coreui.texts.StringId;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;

import static com.valnorex.maght.coreui.texts.CoreStringId.INCOMPATIBLE_LABWARE;
import static com.valnorex.maght.coreui.texts.CoreStringId.LABWARE_FILE_NOT_FOUND;

@AllArgsConstructor(access = AccessLevel.PRIVATE)
public enum MagnetHeadValidationError implements ValidationError {
    /**
     * The missing pair shares LABWARE_FILE_NOT_FOUND and the incompatible pair shares
     * INCOMPATIBLE_LABWARE. Priorities 1 to 4 rise in declaration order and so tell apart
     * constants with the same text.
     */
    ALL_MH_LABWARE_MISSING(LABWARE_FILE_NOT_FOUND, 1),
    SELECTED_MH_LABWARE_MISSING(LABWARE_FILE_NOT_FOUND, 2),
    ALL_MH_LABWARE_INCOMPATIBLE(INCOMPATIBLE_LABWARE, 3),
    SELECTED_MH_LABWARE_INCOMPATIBLE(INCOMPATIBLE_LABWARE, 4);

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
