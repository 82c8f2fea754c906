/*
 * Text keys for the two speed input labels, used through the StringId interface.
 */
package com.valnorex.maght.dipbeadsoperation;

import com.valnorex.maght.coreui.texts.StringId;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum DipBeadsOperationStringId implements StringId {
    DOWN_SPEED("dip_beads_operation_down_speed"),
    UP_SPEED("dip_beads_operation_up_speed");

    /**
     * The key string exposed by the Lombok getter for StringId lookup.
     */
    private final String id;
}
