/*
 * Holds the change history that closes a labware file, as a set of Modification entries mapped to
 * XML by Jackson.
 */
package com.valnorex.maght.labwarefilesmanagement.common;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.Set;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor(access = AccessLevel.PRIVATE)
@NoArgsConstructor
@Builder
public class Footer {

    /**
     * Written as a single Modifications element around one Modification element per entry;
     * Lombok's equals on Modification compares every field, so identical entries collapse to one.
     */
    @JacksonXmlElementWrapper(localName = "Modifications")
    @JacksonXmlProperty(localName = "Modification")
    private Set<Modification> modifications;

}
