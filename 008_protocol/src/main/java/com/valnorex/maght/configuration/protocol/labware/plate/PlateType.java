/*
 * Describes a plate type as it appears in XML, with identity, name, dimensions and volume limits
 * as attributes, plus nested loading positions and a magnet head as child elements. Lombok
 * generates the accessors, the builder and both constructors, so Jackson can fill fields one by
 * one after no-argument construction.
 */
package com.valnorex.maght.configuration.protocol.labware.plate;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.valnorex.maght.configuration.protocol.magnet.MagnetHead;
import com.valnorex.maght.configuration.protocol.util.serialize.PlateLoadingPositionSetSerializer;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateLoadingPosition;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PlateType {
    @JacksonXmlProperty(isAttribute = true, localName = "TypeID")
    private String typeId;

    /**
     * Written as a PlateLoadingPositions wrapper element holding one LoadingPosition child per set
     * entry. The set passes through the custom converter before it is written.
     */
    @JacksonXmlElementWrapper(localName = "PlateLoadingPositions")
    @JacksonXmlProperty(localName = "LoadingPosition")
    @JsonSerialize(converter = PlateLoadingPositionSetSerializer.class)
    private Set<PlateLoadingPosition> loadingPositions;

    @JacksonXmlProperty(isAttribute = true, localName = "Name")
    private String name;

    /**
     * These numeric fields are primitives, so an absent attribute leaves them at zero rather than
     * null.
     */
    @JacksonXmlProperty(isAttribute = true, localName = "Height")
    private float height;

    @JacksonXmlProperty(isAttribute = true, localName = "WellDepth")
    private float wellDepth;

    @JacksonXmlProperty(isAttribute = true, localName = "VolumeMax")
    private int volumeMax;

    @JacksonXmlProperty(isAttribute = true, localName = "VolumeMin")
    private int volumeMin;

    @JacksonXmlProperty(localName = "MagnetHead")
    private MagnetHead magnetHead;
}
