/*
 * A Lombok data class mapped to XML by Jackson: uuid, name, step count, enabled flag and estimated
 * duration are attributes, and the procedure, temperature control and plate are child elements.
 * Missing int attributes read as 0, and missing child elements leave the field null.
 */
package com.valnorex.maght.configuration.protocol.step;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.step.procedure.Procedure;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One step of a protocol. The procedure is written under its type's tag (see
 * CustomProcedureSerializer), so it is read back under each of those names.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Step {

    @JacksonXmlProperty(localName = "UUID", isAttribute = true)
    private UUID uuid;

    @JacksonXmlProperty(localName = "Name", isAttribute = true)
    private String name;

    @JacksonXmlProperty(localName = "StepCount", isAttribute = true)
    private int stepCount;

    /**
     * Steps built with the builder start enabled unless enabled(false) is set.
     */
    @Builder.Default
    @JacksonXmlProperty(localName = "Enabled", isAttribute = true)
    private boolean enabled = true;

    @JacksonXmlProperty(localName = "EstimatedDuration", isAttribute = true)
    private int estimatedDuration;

    @JacksonXmlProperty(localName = "Procedure")
    @JsonAlias({"Lysis", "Bind", "Wash", "Elute", "DryBeads", "HydrateBeads", "Custom", "Dispense", "Pause",
        "PickPrepCover", "DropPrepCover"})
    private Procedure procedure;

    /**
     * Null when the step has no TemperatureControl element.
     */
    @JacksonXmlProperty(localName = "TemperatureControl")
    private TemperatureControl temperatureControl;

    @JacksonXmlProperty(localName = "Plate")
    private Plate plate;
}
