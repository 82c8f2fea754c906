/*
 * Maps each text shown on the well contents screen to its string resource key; the screen resolves
 * these keys through getString when it builds headers, labels and messages.
 */
package com.valnorex.maght.wellcontents;

import com.valnorex.maght.coreui.texts.StringId;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public enum WellContentsStringId implements StringId {
    WELL_CONTENTS("well_contents"),
    CONTENT_COLOR("well_contents_content_color"),
    CONTENT_NAME("well_contents_content_name"),
    ADD_CONTENT("well_contents_add_content"),
    INITIAL("well_contents_initial"),
    ADDED_REAGENTS("well_contents_added_reagents"),
    CONTENT_UPDATED_MESSAGE("well_contents_content_updated");

    @Getter private final String id;
}
