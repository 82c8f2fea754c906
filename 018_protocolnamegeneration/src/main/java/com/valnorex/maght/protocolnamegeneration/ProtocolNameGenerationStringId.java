/*
 * Lists the text resource keys for the screen's labels, preset options, snackbar and warning
 * dialog. Each constant keeps its key in id, which the Lombok getter exposes to satisfy StringId.
 */
package com.valnorex.maght.protocolnamegeneration;

import com.valnorex.maght.coreui.texts.StringId;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
enum ProtocolNameGenerationStringId implements StringId {
    FILE_NAME("protocol_name_generation_file_name"),
    GENERATE_FILE_NAME_FROM_ITEMS("protocol_name_generation_generate_file_name_from_items"),
    APPLICATION_TYPE("protocol_name_generation_application_type"),
    APPLICATION_TYPE_CUSTOM_OPTION("protocol_name_generation_application_type_custom_option"),
    SAMPLE_TYPE("protocol_name_generation_sample_type"),
    SAMPLE_TYPE_CUSTOM_OPTION("protocol_name_generation_sample_type_custom_option"),
    KIT_NAME("protocol_name_generation_kit_name"),
    ELUTION_VOLUME("protocol_name_generation_elution_volume"),
    SAMPLE_VOLUME("protocol_name_generation_sample_volume"),
    VERSION("protocol_name_generation_version"),
    /**
     * BLOOD, TISSUE and PLASMID are the sample type presets, and DNA and RNA below are the
     * application type presets.
     */
    BLOOD("protocol_name_generation_blood"),
    TISSUE("protocol_name_generation_tissue"),
    PLASMID("protocol_name_generation_plasmid"),
    DNA("protocol_name_generation_dna"),
    RNA("protocol_name_generation_rna"),
    NO_SELECTION("protocol_name_generation_no_selection"),
    /**
     * Formatted by the screen with the localized name of the updated field.
     */
    FIELD_UPDATED("protocol_name_generation_field_updated"),
    /**
     * This key and the next two fill the replace-name warning dialog.
     */
    NAME_WILL_BE_REPLACE("protocol_name_generation_name_will_be_replaced"),
    EXPLANATION_ERROR_MESSAGE("protocol_name_generation_explanation_error_message"),
    REPLACE_NAME("protocol_name_generation_replace_name");

    private final String id;
}
