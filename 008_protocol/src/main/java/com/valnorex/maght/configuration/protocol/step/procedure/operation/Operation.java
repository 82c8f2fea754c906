/*
 * Base type for every protocol operation, holding what each one shares: a UUID, an Enable flag, a
 * numeric ID and an estimated duration, all read from XML attributes rather than child elements.
 * The JsonSubTypes list ties each concrete class to a type name, and subclasses add their own
 * elements and a display name.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.UUID;

import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
@JsonSubTypes(
        {
                @JsonSubTypes.Type(value = CollectBeads.class, name = "CollectBeads"),
                @JsonSubTypes.Type(value = DipBeadsWithoutRelease.class, name = "DipBeadsWithoutRelease"),
                @JsonSubTypes.Type(value = DispenseToPlate.class, name = "DispenseToPlate"),
                @JsonSubTypes.Type(value = DropPrepCover.class, name = "DropPrepCover"),
                @JsonSubTypes.Type(value = MixLine.class, name = "MixLine"),
                @JsonSubTypes.Type(value = PickPrepCover.class, name = "PickPrepCover"),
                @JsonSubTypes.Type(value = PrintMessage.class, name = "PrintMessage"),
                @JsonSubTypes.Type(value = ReleaseBeads.class, name = "ReleaseBeads"),
                @JsonSubTypes.Type(value = Mix.class, name = "Mix"),
                @JsonSubTypes.Type(value = WaitDuration.class, name = "WaitDuration"),
                @JsonSubTypes.Type(value = WaitUserAction.class, name = "WaitUserAction")
        })
public abstract class Operation
{
    @Getter
    @JacksonXmlProperty(localName = "UUID", isAttribute = true)
    private UUID uuid;
    // Initialised here so that construction without arguments, as during deserialization, leaves
    // an operation enabled when the Enable attribute is absent.
    @Getter
    @JacksonXmlProperty(localName = "Enable", isAttribute = true)
    private boolean enable = true;
    @Getter
    @JacksonXmlProperty(localName = "ID", isAttribute = true)
    private int id;
    @Getter
    @JacksonXmlProperty(localName = "EstimatedDuration", isAttribute = true)
    private int estimatedDuration;

    // Marked JsonIgnore so the display name is neither written nor expected as a property; it can
    // differ from the subtype name, e.g. "Pick Prep Cover" versus "PickPrepCover".
    @JsonIgnore
    public abstract String getSimpleName();
}
