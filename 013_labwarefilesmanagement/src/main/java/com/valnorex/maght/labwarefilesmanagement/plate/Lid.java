/*
 * XML form of a plate lid, read from the Lid element nested inside a plate. It holds the gripping
 * bottom offset and both spreads, the same three fields the dto Lid carries.
 */
package com.valnorex.maght.labwarefilesmanagement.plate;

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
public class Lid extends Labware {

    @JacksonXmlProperty(localName = "GrippingBottomOffset")
    private Float grippingBottomOffset;

    @JacksonXmlProperty(localName = "GrippingSpread")
    private Float grippingSpread;

    @JacksonXmlProperty(localName = "OpeningSpread")
    private Float openingSpread;

}
