/*
 * Lists each text shown by the mix operation screen with the string id it is looked up by through
 * StringId. Lombok generates the id getter and the constructor.
 */
package com.valnorex.maght.mixoperation;

import com.valnorex.maght.coreui.texts.StringId;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
enum MixOperationStringId implements StringId {

    ADD_MIX ("mix_operation_add_mix"),
    MINUTES ("mix_operation_minutes"),
    SECONDS ("mix_operation_seconds"),
    DURATION_SEPARATOR ("mix_operation_duration_separator"),
    POSITION ("mix_operation_position"),
    POSITION_ADVANCED ("mix_operation_position_advanced");

    private final String id;
}
