/*
 * XML form of a heater adapter. Jackson creates it with the no-argument constructor and fills each
 * field from the child element named in its annotation, such as Height. A missing element leaves
 * its boxed field null; the super builder lets code build one directly.
 */
package com.valnorex.maght.labwarefilesmanagement.heateradapter;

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
public class HeaterAdapterLabware extends Labware {

    @JacksonXmlProperty(localName = "Height")
    private Float height;

    @JacksonXmlProperty(localName = "GrippingSpread")
    private Float grippingSpread;

    @JacksonXmlProperty(localName = "OpeningSpread")
    private Float openingSpread;

    @JacksonXmlProperty(localName = "WellBottomOffset")
    private Float wellBottomOffset;

    @JacksonXmlProperty(localName = "GrippingBottomOffset")
    private Float grippingBottomOffset;

}
