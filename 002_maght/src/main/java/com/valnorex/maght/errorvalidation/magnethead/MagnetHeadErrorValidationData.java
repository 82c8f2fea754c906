/*
 * Carries the inputs for one magnet head check: the chosen magnet head, the heads judged
 * compatible, and the chosen prep cover.
 */
package com.valnorex.maght.errorvalidation.magnethead;

import com.valnorex.maght.labwarefilesmanagement.dto.MagnetHeadLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;

import java.util.List;

import lombok.Builder;

@Builder
public record MagnetHeadErrorValidationData(
    MagnetHeadLabwareType selectedMH,
    List<MagnetHeadLabwareType> compatibleMHs,
    PrepCoverLabwareType selectedPC
    ) {

}
