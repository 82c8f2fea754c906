/*
 * Holds the text keys for the add-plate UI; each constant carries the resource id that the
 * StringId lookup resolves, exposed through the Lombok getter.
 */
package com.valnorex.maght.addnewplate;

import com.valnorex.maght.coreui.texts.StringId;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum AddNewPlateStringId implements StringId {
    //Function type names
    SAMPLE_PLATE("add_new_plate_sample_plate"),
    ELUTION_PLATE("add_new_plate_elution_plate"),
    WASH_PLATE("add_new_plate_wash_plate"),
    CUSTOM_PLATE("add_new_plate_custom_plate"),

    PLATE_LABEL("add_new_plate_plate_label"),
    PLATE_LABEL_WITH_NAME_HOLDER("add_new_plate_plate_label_with_name_holder"),
    PLATE("add_new_plate_plate"),
    PLATE_NAME("add_new_plate_plate_name"),
    PLATE_NAME_UPDATED("add_new_plate_plate_name_updated"),
    COOL_AFTER_RUN("add_new_plate_cool_after_run"),

    /**
     * These two keys fill the warning dialog shown when a second plate is marked for cooling, and
     * COOL_THIS_PLATE labels its confirm button.
     */
    ONE_PLATE_CAN_BE_COOLED("add_new_plate_one_plate_can_be_cooled"),
    PLATE_TO_COOL_ALREADY_SELECTED("add_new_plate_plate_to_cool_already_selected"),

    COOL_THIS_PLATE("add_new_plate_cool_this_plate"),
    INCOMPATIBLE_WITH_PREP_COVER("add_new_plate_incompatible_with_prep_cover"),


    INCOMPATIBLE_ADAPTER("add_new_plate_incompatible_adapter"),
    ADAPTER_NOT_FOUND("add_new_plate_adapter_not_found"),
    ;

    private final String id;
}
