/*
 * Text keys for the labels of this screen's inputs; each constant carries a key string exposed by
 * the generated getter, and the two speed keys are bound through InputSpeedType.
 */
package com.valnorex.maght.collectbeadsoperation;

import com.valnorex.maght.coreui.texts.StringId;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
enum CollectBeadsOperationStringId implements StringId {
        DOWN_SPEED("collect_beads_operation_down_speed"),
        UP_SPEED("collect_beads_operation_up_speed"),
        BOTTOM_TIME("collect_beads_operation_bottom_time"),
        BOTTOM_POSITION("collect_beads_operation_position"),
        LOOP("collect_beads_operation_loop");

    private final String id;
}
