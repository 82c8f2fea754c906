/*
 * Text keys used by the release-beads screen. Each constant holds the lookup id that Lombok's
 * generated getter returns for the StringId interface.
 */
package com.valnorex.maght.releasebeadsoperation;

import com.valnorex.maght.coreui.texts.StringId;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor(access = AccessLevel.PACKAGE)
enum ReleaseBeadsOperationStringId implements StringId {
    MIXING_TIME("release_beads_operation_mixing_time"),
    POSITION("release_beads_operation_position"),
    ADVANCED("release_beads_operation_advanced");

    private final String id;
}
