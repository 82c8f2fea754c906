/*
 * Lists the text keys used by the protocol steps screen, one enum constant per key. A constant
 * hands its key to the shared text lookup through the StringId interface. Constant names and key
 * strings do not always match word for word: DISABLE_STEP maps to a key ending in "disable", and
 * PREP_COVER maps to one ending in "single". Search by the literal key when tracing a text back to
 * its constant.
 */
package com.valnorex.maght.protocolsteps;

import com.valnorex.maght.coreui.texts.StringId;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum ProtocolStepsStringId implements StringId {
  EDIT_STEP("protocol_steps_edit_step"),
  INFO_CREATE_PROTOCOL("protocol_steps_create_protocol_info"),
  INFO_CREATE_STEPS("protocol_steps_create_steps_info"),
  PLATE("protocol_steps_plate"),
  STEP("protocol_steps_step"),
  ADD_STEP_TO_PLATE("protocol_steps_add_step_to_plate"),
  CONSUMABLES("protocol_steps_consumables"),
  STEPS_DURATION("protocol_steps_steps_duration"),
  DURATION("protocol_steps_duration"),
  PROTOCOL_START("protocol_steps_protocol_start"),
  PROTOCOL_END("protocol_steps_protocol_end"),
  PREP_COVER("protocol_steps_prep_cover_single"),
  PICK_PREP_COVER("protocol_steps_pick_prep_cover"),
  DROP_PREP_COVER("protocol_steps_drop_prep_cover"),
  OPERATIONS("protocol_steps_operations"),
  PARAMETERS("protocol_steps_parameters"),
  STEP_TEMPERATURE("protocol_steps_step_temperature"),
  DEFINE_PLATE("protocol_steps_define_plate"),
  DELETE_STEP("protocol_steps_delete_step"),
  DETAILS("protocol_steps_details"),
  REORDER("protocol_steps_reorder"),
  DISABLE_STEP("protocol_steps_disable"),
  DISABLED_LABEL("protocol_steps_disabled_label"),
  ENABLE_STEP("protocol_steps_enable"),
  EDIT_PLATE("protocol_steps_edit_plate"),
  DUPLICATE_PLATE("protocol_steps_duplicate_plate"),
  REORDER_PLATE("protocol_steps_reorder_plate"),
  REARRANGE_PLATE("protocol_steps_rearrange_plate"),
  DELETE_PLATE("protocol_steps_delete_plate"),
  /**
   * Keys from here on may start with "protocols_steps_" rather than "protocol_steps_". Each key
   * must match the text resources exactly.
   */
  COOL_AFTER_RUN("protocols_steps_cool_after_run"),
  EDIT_PREP_COVER("protocol_steps_edit_prep_cover"),
  DELETE_PREP_COVER("protocol_steps_delete_prep_cover"),
  PREP_COVER_DELETION("protocol_steps_prep_cover_deletion"),
  PREP_COVER_DELETION_INFO("protocol_steps_prep_cover_deletion_info"),
  COPY("protocols_steps_copy"),
  COPY_STEP("protocols_steps_copy_step"),
  SELECT_DESTINATION_FOR_STEP("protocols_steps_select_destination_for_step"),
  DESTINATION_PLATE("protocols_steps_destination_plate"),
  EXISTING_PLATE("protocols_steps_existing_plate"),
  UNDEFINED_PLATE("protocols_steps_undefined_plate"),
  NEW_UNDEFINED_PLATE("protocols_steps_new_undefined_plate"),
  CURRENT_SUFFIXING("protocols_steps_current_suffixing_param"),
  DISPENSE_OPERATION_TITLE("protocol_steps_dispense_operation_title"),
  REARRANGE_STEP("protocol_steps_rearrange_step");

  /**
   * Lombok generates the getter for this key and a constructor that takes it.
   */
  private final String id;
}
