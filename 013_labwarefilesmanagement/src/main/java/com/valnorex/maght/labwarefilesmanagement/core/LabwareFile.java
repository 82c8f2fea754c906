/*
 * Pairs the shared header, footer and version with a single labware item whose concrete class
 * Jackson picks from a stored type name, so the file reads back into the right subtype.
 */
package com.valnorex.maght.labwarefilesmanagement.core;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.valnorex.maght.labwarefilesmanagement.heateradapter.HeaterAdapterLabware;
import com.valnorex.maght.labwarefilesmanagement.magnethead.MagnetHeadLabware;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateLabware;
import com.valnorex.maght.labwarefilesmanagement.prepcover.PrepCoverLabware;
import com.valnorex.maght.labwarefilesmanagement.uvbox.UvBoxLabware;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * The public no-argument constructor lets Jackson create an instance before setting fields, and
 * equality also compares the inherited header, footer and version.
 */
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
@SuperBuilder
@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class LabwareFile extends BaseLabwareFile {
    /**
     * The type property holds one of the names below; for example, type PlateLabware reads the
     * element as PlateLabware. A new Labware subclass needs an entry here before it can be read by
     * name.
     */
    @JacksonXmlProperty(localName = "Labware")
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
    @JsonSubTypes({
            @JsonSubTypes.Type(name = "PlateLabware", value = PlateLabware.class),
            @JsonSubTypes.Type(name = "PrepCoverLabware", value = PrepCoverLabware.class),
            @JsonSubTypes.Type(name = "MagnetHeadLabware", value = MagnetHeadLabware.class),
            @JsonSubTypes.Type(name = "HeaterAdapterLabware", value = HeaterAdapterLabware.class),
            @JsonSubTypes.Type(name = "UvBoxLabware", value = UvBoxLabware.class)
    })
    private Labware labware;
}
