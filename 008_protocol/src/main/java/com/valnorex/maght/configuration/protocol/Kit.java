/*
 * XML-bound kit record whose three fields are all written as attributes; toBuilder lets callers
 * copy an instance and change single fields.
 */
package com.valnorex.maght.configuration.protocol;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder(toBuilder = true)
public class Kit {

    @JacksonXmlProperty(localName = "UUID", isAttribute = true)
    private UUID uuid;

    /**
     * An absent ItemNumber attribute leaves this int at 0.
     */
    @JacksonXmlProperty(localName = "ItemNumber", isAttribute = true)
    private int itemNumber;

    @JacksonXmlProperty(localName = "Name", isAttribute = true)
    private String name;

}
