/*
 * XML form of a magnet head, filled by Jackson through the no-argument constructor and setters;
 * its BaseHeight and MagnetHeadHeight elements match the two fields of MagnetHeadLabwareType by
 * name.
 */
package com.valnorex.maght.labwarefilesmanagement.magnethead;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.valnorex.maght.labwarefilesmanagement.core.Labware;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Data
@NoArgsConstructor
@SuperBuilder
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class MagnetHeadLabware extends Labware {

    @JacksonXmlProperty(localName = "BaseHeight")
    private Float baseHeight;

    @JacksonXmlProperty(localName = "MagnetHeadHeight")
    private Float magnetHeadHeight;

}
