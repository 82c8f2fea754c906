/*
 * Enumerates the keys of the localized texts shown by the UI components, and each constant holds
 * the string id under which its text is looked up. Callers pass a constant, with any format
 * parameters, to UiComponentsStringProvider.getStringBinding to get a JavaFX StringBinding, and
 * they read the raw key through the Lombok-generated getId(). Lookup goes by the id string, not
 * the constant name, so the two need not match and renaming a constant leaves its text unchanged.
 */
package com.valnorex.maght.uicomponents;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Lombok adds getId() for the id field and a constructor taking it, which every constant below
 * calls with its key.
 */
@Getter
@AllArgsConstructor
public enum UiComponentsStringId {

    FIELD_FORMATTER_NAMED_FIELD_UPDATED("field_formatter_named_field_updated"),
    FIELD_FORMATTER_EXCEED_CHARACTER_LIMIT("field_formatter_exceed_character_limit"),
    FIELD_REQUIRED("field_required"),
    INPUT_OUT_OF_RANGE("input_out_of_range"),
    MAX_VALUE_EXCEPTION("max_value_exception"),
    MIN_VALUE_EXCEPTION("min_value_exception"),
    FORBIDDEN_CHARACTERS_EXCEPTION("forbidden_characters_exception"),
    KEYBOARD_ESCAPE("keyboard_escape"),
    KEYBOARD_ACTION("keyboard_action"),
    KEYBOARD_SPACE("keyboard_space"),
    KEYBOARD_CAPS("keyboard_caps"),
    KEYBOARD_ENTER("keyboard_enter"),
    KEYBOARD_SHIFT("keyboard_shift"),
    /**
     * The key is keyboard_shift_special, not keyboard_special, and the next entry follows the same
     * pattern, so a change here must match the stored text id rather than the constant name.
     */
    KEYBOARD_SPECIAL("keyboard_shift_special"),
    KEYBOARD_SPECIAL_2("keyboard_shift_special_2"),
    KEYBOARD_SPECIAL_SYMBOLS("keyboard_special_symbols"),
    KEYBOARD_SPECIAL_ALPHABET("keyboard_special_letters"),
    SCANNING_PREFIX("scanning_prefix"),
    FIELD_IN_UNIT("field_in_unit"),
    VALID_INPUT_RANGE("valid_input_range"),
    VALID_FORMAT("valid_format"),
    /**
     * This key has a hotel_ prefix that the constant name lacks, and lookups use the key exactly
     * as written.
     */
    BATCH("hotel_batch"),
    FONTS_NAME("language_fonts_name"),
    ADVANCED_OPTION("advanced_option"),
    FILTER_DROPDOWN_LABEL("filter_dropdown_label"),
    BLANKS_OPTION("blanks_option"),
    UNDEFINED_PLATE_TYPE("undefined_plate_type"),
    HOURS("time_hours"),
    MINUTES("time_minutes"),
    SECONDS("time_seconds"),
    FREQUENCY_PICKER_ACTIVE_VALUE_LABEL("frequency_active_value_label"),
    FREQUENCY_PICKER_ACTIVE_VALUE_LABEL_INCOMPATIBLE("frequency_active_value_label_incompatible"),
    FREQUENCY_PICKER_INFO("frequency_picker_info"),
    DATE_PICKER_YEAR("date_picker_year"),
    DATE_PICKER_MONTH("date_picker_month"),
    DATE_PICKER_DAY("date_picker_day"),
    DATE_PICKER_YEAR_FORMAT("date_picker_year_format"),

    FILE_PICKER_DEFAULT_SAVE_TITLE("file_picker_default_save_title"),
    FILE_PICKER_DEFAULT_OPEN_TITLE("file_picker_default_open_title"),
    FILE_PICKER_ALL_FILES_EXTENSION_TEXT("file_picker_all_files_extension_text"),

    /**
     * The generic button labels share a ui_components_ prefix on their keys, unlike most other
     * entries.
     */
    CANCEL("ui_components_cancel"),
    OK("ui_components_ok"),
    CONFIRM("ui_components_confirm"),
    CONTINUE("ui_components_continue"),
    DELETE("ui_components_delete"),
    SKIP("ui_components_skip"),
    CONFIRM_PATH_CLEAR("confirm_path_clear"),
    MOVING_LEFT("moving_left"),
    MOVING_UP("moving_up"),
    MOVING_DOWN("moving_down"),
    THEN_WITH_PARAMETER("then_with_parameter"),
    MAGNET_HEAD_INSTALLATION("magnet_head_installation"),
    SELECT_ACTION_TO_PERFORM("select_action_to_perform"),
    AVOID_ROTATIONS("avoid_rotations"),
    DANGER_OF_MOVING_COMPONENTS("danger_of_moving_components"),
    DANGER_OF_MOVING_COMPONENTS_INFO("danger_of_moving_components_info"),
    INITIALIZATION_NOT_POSSIBLE("initialization_not_possible"),
    INITIALIZATION_CHOICE("initialization_choice"),
    INITIALIZATION_INFO("initialization_info"),
    INITIALIZATION_WARNING_WITH_MISSING_HAL("initialization_warning_with_missing_hal"),
    KEEP_BOTH("keep_both"),
    CANCEL_IMPORT("cancel_import"),

    /**
     * The key here is protocol_information, whatever the constant name suggests.
     */
    DELETE_INFORMATION("protocol_information"),
    PROTOCOL_CONFIRMATION_QUESTION("protocol_confirmation_question") ,
    HOOD_IS_OPEN("hood_is_open"),
    CLOSE_HOOD("close_hood"),
    DANGER_PLATE_HANDLER_COLLISION("danger_plate_handler_collision"),
    DANGER_PREP_COVER_HOLDER_COLLISION("danger_prep_cover_holder_collision"),

    MISSING_MAGNET_HEAD_CONFIGURATION("missing_magnet_head_configuration"),
    MISSING_MAGNET_HEAD_CONFIGURATION_EXPLANATION("missing_magnet_head_configuration_explanation"),
    SLOT("slot"),
    DONE("done"),
    BACK("ui_components_back"),

    DIVIDED_PARAMS("divided_params"),

    PROTOCOL_CANNOT_BE_EXECUTED("protocol_cannot_be_executed"),

    RESOLVE_ALL_ISSUES("resolve_all_issues"),
    EDIT_PROTOCOL("ui_components_edit_protocol"),

    PROTOCOL_RUN_NOT_ALLOWED("protocol_run_not_allowed"),
    INCOMPATIBLE_MAGNET_HEADS("incompatible_magnet_heads"),
    LOAD_MAGNET_HEAD("load_magnet_head"),
    INCOMPATIBLE_LABWARES_LOAD_INSTRUCTIONS("incompatible_labwares_load_instructions"),
    /**
     * The lone semicolon closes the constant list so the field can follow, and new constants go
     * above it.
     */
    ;

    /**
     * The field is package-private and final, so code outside this package reads it through
     * getId().
     */
    final String id;

}
