package com.valnorex.maght;

import com.valnorex.maght.coreui.texts.StringId;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Each constant carries the resource key that the Lombok-generated getId() returns for localized
 * text lookup.
 */
@Getter
@AllArgsConstructor
public enum AddPrepCoverStringId implements StringId {

    /**
     * AddPrepCover - header label - title without an order number
     */
    HEADER_TITLE_SINGLE("prep_cover_header_title_single"),
    /**
     * AddPrepCover - header label - title with an order number
     */
    HEADER_TITLE_ORDERED("prep_cover_header_title_ordered"),
    /**
     * AddPrepCover - header label - placeholder when prep cover type is not selected
     */
    HEADER_EMPTY_TYPE("prep_cover_header_type_not_selected"),
    /**
     * AddPrepCover - labware type expandable field - label
     */
    PREP_COVER_TYPE("prep_cover_prep_cover_type"),
    /**
     * AddPrepCover - labware type expandable field - label
     */
    MAGNET_HEAD_TYPE("prep_cover_magnet_head_type"),
    /**
     * Base plate texts have no Javadoc, unlike the header and field texts above.
     */
    BASE_PLATE_NOT_FOUND("prep_cover_base_plate_not_found"),
    INCOMPATIBLE_BASE_PLATE("prep_cover_incompatible_base_plate");

    private final String id;
}
