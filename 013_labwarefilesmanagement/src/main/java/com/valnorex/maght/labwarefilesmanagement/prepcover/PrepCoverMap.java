/*
 * Compatibility entry keyed by the Id element, with two wrapped id lists such as
 * CompatiblePlateIds holding PlateId elements. The lists keep document order and may hold repeats.
 * Code creates it through the builder, and Jackson creates it through the no-argument constructor.
 */
package com.valnorex.maght.labwarefilesmanagement.prepcover;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Plates and magnet heads that fit the prep cover type with the given id.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class PrepCoverMap {

    @JacksonXmlProperty(localName = "Id")
    private String id;

    @JacksonXmlElementWrapper(localName = "CompatiblePlateIds")
    @JacksonXmlProperty(localName = "PlateId")
    private List<String> compatiblePlateIds;

    @JacksonXmlElementWrapper(localName = "CompatibleMagnetHeadIds")
    @JacksonXmlProperty(localName = "MagnetHeadId")
    private List<String> compatibleMagnetHeadIds;

}
