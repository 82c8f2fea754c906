/*
 * Holds one barcode scan area as start and end X/Y coordinates, bound by Jackson to the XML
 * elements StartX, StartY, EndX and EndY.
 */
package com.valnorex.maght.labwarefilesmanagement.barcode;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Build instances with the builder, or let Jackson use the public no-arg constructor and setters;
 * the all-args constructor is private and only backs the builder.
 */
@Data
@AllArgsConstructor(access = AccessLevel.PRIVATE)
@NoArgsConstructor
@Builder
public class BarcodeScanArea {

    /**
     * Boxed Integers let a missing element stay null instead of becoming 0.
     */
    @JacksonXmlProperty(localName = "StartX")
    private Integer startX;

    @JacksonXmlProperty(localName = "StartY")
    private Integer startY;

    @JacksonXmlProperty(localName = "EndX")
    private Integer endX;

    @JacksonXmlProperty(localName = "EndY")
    private Integer endY;

}
