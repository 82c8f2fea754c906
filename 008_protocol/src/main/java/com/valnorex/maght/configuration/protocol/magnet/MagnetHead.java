/*
 * Magnet head description with a Lombok-generated builder, accessors and constructors. Jackson XML
 * writes its uuid, name and magnetHeadType as the attributes UUID, Name and MagnetHeadType.
 */
package com.valnorex.maght.configuration.protocol.magnet;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder(toBuilder = true)
public class MagnetHead {

    @JacksonXmlProperty(isAttribute = true, localName = "UUID")
    private UUID uuid;

    @JacksonXmlProperty(isAttribute = true, localName = "Name")
    private String name;

    @JacksonXmlProperty(isAttribute = true, localName = "MagnetHeadType")
    private String magnetHeadType;
}
