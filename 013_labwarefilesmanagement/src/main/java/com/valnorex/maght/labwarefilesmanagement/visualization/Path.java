package com.valnorex.maght.labwarefilesmanagement.visualization;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One drawing of a labware: an SVG path shape, an optional QR code shape and a label placeholder.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class Path {

    @JacksonXmlProperty(localName = "Name")
    private String name;

    @JacksonXmlProperty(localName = "Shape")
    private String shape;

    @JacksonXmlProperty(localName = "QrCode")
    private String qrCode;

    @JacksonXmlProperty(localName = "LabelPlaceholder")
    private String labelPlaceholder;

}
