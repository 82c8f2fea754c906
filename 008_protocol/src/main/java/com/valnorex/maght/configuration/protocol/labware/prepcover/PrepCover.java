/*
 * Holds a prep cover as read from or written to XML, where all three values are attributes. Lombok
 * supplies accessors, equality, both constructors and a copying builder.
 */
package com.valnorex.maght.configuration.protocol.labware.prepcover;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@Builder(toBuilder = true)
@NoArgsConstructor
@Data
public class PrepCover {

    /**
     * The XML attribute names are capitalized and differ from the Java field names.
     */
    @JacksonXmlProperty(isAttribute = true, localName = "UUID")
    private UUID uuid;
    @JacksonXmlProperty(isAttribute = true, localName = "Name")
    private String name;
    @JacksonXmlProperty(isAttribute = true, localName = "PrepCoverType")
    private String prepCoverType;
}
