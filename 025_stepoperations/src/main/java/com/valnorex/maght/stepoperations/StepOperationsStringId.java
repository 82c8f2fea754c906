/*
 * Keys for the two localized texts this screen shows, the operations label and the step duration
 * label; Lombok's getId returns the key.
 */
package com.valnorex.maght.stepoperations;

import com.valnorex.maght.coreui.texts.StringId;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
enum StepOperationsStringId implements StringId {
    OPERATIONS("step_operations_operations"),
    STEP_DURATION("step_operations_step_duration");

    private final String id;
}
