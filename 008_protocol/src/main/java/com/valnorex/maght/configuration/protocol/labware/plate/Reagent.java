/*
 * Reagent record mapped to XML attributes, holding a UUID, a numeric ID, a color, a name and a
 * volume. Lombok provides the accessors, the builder and the constructors.
 */
package com.valnorex.maght.configuration.protocol.labware.plate;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.valnorex.maght.configuration.protocol.util.deserialize.CustomReagentColorDeserializer;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Reagent {
    @JacksonXmlProperty(isAttribute = true, localName = "UUID")
    private UUID uuid;

    @JacksonXmlProperty(isAttribute = true, localName = "ID")
    private int id;

    /**
     * Only reading goes through the custom converter before the value is stored as an int; writing
     * emits the int as is.
     */
    @JsonDeserialize(converter = CustomReagentColorDeserializer.class)
    @JacksonXmlProperty(isAttribute = true, localName = "Color")
    private int color;

    @JacksonXmlProperty(isAttribute = true, localName = "Name")
    private String name;

    @JacksonXmlProperty(isAttribute = true, localName = "Volume")
    private int volume;

    /**
     * Joins the name and the volume with a microlitre suffix. For example, name "Lysis" and volume
     * 200 give "Lysis, 200μl", and a null name shows as "null".
     */
    public String createNameVolumeLabel() {
        return String.join(", ", name, String.valueOf(volume).concat("μl"));
    }
}
