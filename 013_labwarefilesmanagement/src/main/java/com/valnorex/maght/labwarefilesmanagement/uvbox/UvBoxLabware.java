/*
 * XML form of a UV box type: height, gripping and opening spreads and a gripping bottom offset,
 * each a nullable Float filled from its named element. Jackson creates it with the no-argument
 * constructor, and code can build it through the super builder.
 */
package com.valnorex.maght.labwarefilesmanagement.uvbox;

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
public class UvBoxLabware extends Labware {

    @JacksonXmlProperty(localName = "Height")
    private Float height;

    @JacksonXmlProperty(localName = "GrippingSpread")
    private Float grippingSpread;

    @JacksonXmlProperty(localName = "OpeningSpread")
    private Float openingSpread;

    @JacksonXmlProperty(localName = "GrippingBottomOffset")
    private Float grippingBottomOffset;

}
