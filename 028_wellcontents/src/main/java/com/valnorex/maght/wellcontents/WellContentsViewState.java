/*
 * Record snapshot of the well-contents view: three content lists, plate flags, maximum volume and
 * the kind of the last change.
 */
package com.valnorex.maght.wellcontents;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.wellcontents.change.PlateChange;

import java.util.List;

import lombok.Builder;

/**
 * toBuilder lets the view model copy the current state and change only selected fields.
 */
@Builder(toBuilder = true)
record WellContentsViewState(List<PlateContent> initialContents,
                             List<PlateContent> previousDispenseContents,
                             List<PlateContent> dispenseContents,
                             boolean isReusingPlate,
                             PlateChange plateChange,
                             boolean isDispenseStep,
                             boolean isUndefinedPlateType,
                             Integer maxVolume) {
}
