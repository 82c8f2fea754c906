/*
 * Temperature settings of a step, stored as three XML attributes; a missing preheat reads as
 * false, a missing temperature as 0, and a missing adapter type as null.
 */
package com.valnorex.maght.configuration.protocol.step;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class TemperatureControl {

    @JacksonXmlProperty(localName = "Preheat", isAttribute = true)
    private boolean preheat;

    @JacksonXmlProperty(localName = "Temperature", isAttribute = true)
    private int temperature;

    @JacksonXmlProperty(localName = "HeaterAdapterType", isAttribute = true)
    private String heaterAdapterType;
}
