/*
 * Maps each text shown by the protocol creation frame to a string key through the StringId
 * interface. Lombok generates the constructor that takes the key and a getId() accessor that
 * returns it.
 */
package com.valnorex.maght.protocolcreationframe;

import com.valnorex.maght.coreui.texts.StringId;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * The enum has no public modifier, so only classes in this package can refer to these constants.
 */
@RequiredArgsConstructor
enum ProtocolCreationFrameStringId implements StringId {

    PROTOCOL_SAVED("protocol_frame_protocol_saved"),

    PROTOCOL_SAVED_TO_FILE("protocol_frame_protocol_saved_to_file"),

    INFO("protocol_frame_info"),

    STEPS("protocol_frame_steps"),

    UNSAVED_CHANGES_WARNING_TITLE("protocol_frame_unsaved_changes_warning_title"),

    UNSAVED_CHANGES_WARNING_TEXT("protocol_frame_unsaved_changes_warning_text"),

    PROTOCOL_EMPTY_NAME_ERROR("protocol_frame_protocol_empty_name_error"),

    CLOSE_EDITOR("protocol_frame_close_editor"),

    EXCEEDED_VOLUME("protocol_frame_exceeded_volume"),

    UNDEFINED_PLATE("protocol_frame_undefined_plate"),

    MISSING_STEPS("protocol_frame_missing_steps"),

    MISSING_STEP_OPERATIONS("protocol_frame_missing_step_operations"),

    INCOMPATIBLE_FREQUENCY("protocol_frame_incompatible_frequency"),

    TOO_MANY_PLATES("protocol_frame_too_many_plates"),

    TOO_MANY_PREP_COVERS("protocol_frame_too_many_prep_covers"),

    MISSING_COMPONENTS("protocol_frame_missing_components"),

    /**
     * The key's wording differs from the constant name. Lookups use the key, so renaming a
     * constant never changes which text is shown.
     */
    EDIT("protocol_frame_edit_with_parameter"),

    REARRANGE_PLATE_INFO("protocol_frame_rearrange_plate_info"),

    REARRANGE_STEP_INFO("protocol_frame_rearrange_step_info"),

    RELOAD_LABWARE_FILE_PACKAGE("protocol_frame_reload_labware_file_package"),

    SAVING_PROTOCOL_ERROR("protocol_frame_saving_protocol_error"),

    DELETING_OLD_PROTOCOL_ERROR_TITLE("protocol_frame_deleting_protocol_error_title"),

    DELETING_OLD_PROTOCOL_ERROR_MESSAGE("protocol_frame_deleting_protocol_error_message"),

    FILE_ALREADY_EXISTS_ERROR_TITLE("protocol_frame_file_already_exists_error_title"),

    FILE_ALREADY_EXISTS_ERROR_MESSAGE("protocol_frame_file_already_exists_error_message"),

    REPLACE("protocol_frame_replace"),

    /**
     * The lone semicolon closes the constant list, so a new constant can be added above it with a
     * trailing comma without touching any other line.
     */
    ;

    @Getter
    private final String id;
}
