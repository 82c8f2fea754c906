/*
 * Keys for the add-step screen's texts, each constant carrying its resource id as a string exposed
 * by a Lombok getter. The screen passes constants such as STEP_NAME_UPDATED_MSG and
 * TEMPERATURE_DEFINED_MSG to getString when showing snackbars. Each id string must match an entry
 * in the text resources for the text to resolve.
 */
package com.valnorex.maght.addnewstep;

import com.valnorex.maght.coreui.texts.StringId;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum AddNewStepStringId implements StringId {
    DEFAULT_STEP_NAME("add_new_step_default_step_name"),
    STEP_NAME("add_new_step_step_name"),
    AUTOMATED_STEPS("add_new_step_automated_steps"),
    MANUAL_STEPS("add_new_step_manual_steps"),
    STEP_TYPE("add_new_step_step_type"),
    STEP_NAME_LABEL("add_new_step_step_name_label"),
    /**
     * Shown in a success snackbar when the view model emits StepNameUpdated.
     */
    STEP_NAME_UPDATED_MSG("add_new_step_step_name_updated_message"),
    SET_TEMPERATURE("add_new_step_set_temperature"),
    LYSIS("add_new_step_lysis"),
    BIND("add_new_step_bind"),
    WASH("add_new_step_wash"),
    ELUTE("add_new_step_elute"),
    DRY_BEADS("add_new_step_dry_beads"),
    HYDRATE_BEADS("add_new_step_hydrate_beads"),
    CUSTOM("add_new_step_custom"),
    CUSTOM_DEFAULT_NAME("add_new_step_custom_default_name"),
    PAUSE("add_new_step_pause"),
    TEMPERATURE("add_new_step_temperature"),
    PREHEAT("add_new_step_preheat"),
    /**
     * Shown in a success snackbar when the view model emits TemperatureDefined.
     */
    TEMPERATURE_DEFINED_MSG("add_new_step_temperature_defined_msg"),
    INSTRUCTIONS("add_new_step_instructions");

    /**
     * Fixed per constant at construction and read through the generated getId().
     */
    private final String id;
}
