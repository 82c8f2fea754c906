/*
 * Holds the fields every labware file type shares: a header, a footer and a labware version, each
 * mapped to a Jackson XML element, with Lombok accessors and an inheritable builder.
 */
package com.valnorex.maght.labwarefilesmanagement.core;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.valnorex.maght.labwarefilesmanagement.common.Footer;
import com.valnorex.maght.labwarefilesmanagement.common.Header;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * Constructors are protected, so only subclasses can create instances.
 */
@NoArgsConstructor(access = AccessLevel.PROTECTED)
@AllArgsConstructor(access = AccessLevel.PROTECTED)
@SuperBuilder
@Data
@ToString
abstract public class BaseLabwareFile {
    @JacksonXmlProperty(localName = "Header")
    private Header header;

    @JacksonXmlProperty(localName = "Footer")
    private Footer footer;

    @JacksonXmlProperty(localName = "LabwareVersion")
    private Integer labwareVersion;
}
