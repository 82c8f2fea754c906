/*
 * Plain XML-bound holder pairing a temperature with a plate; Lombok generates accessors, equality,
 * both constructors and a builder.
 */
package com.valnorex.maght.configuration.protocol;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class HoldTemperature {

    /**
     * Primitive int, so an absent Temperature element leaves the value at 0 rather than null.
     */
    @JacksonXmlProperty(localName = "Temperature")
    private int temperature;

    @JacksonXmlProperty(localName = "Plate")
    private Plate plate;

    @JacksonXmlProperty(localName = "HeaterAdapterType", isAttribute = true)
    private String heaterAdapterType;
}
