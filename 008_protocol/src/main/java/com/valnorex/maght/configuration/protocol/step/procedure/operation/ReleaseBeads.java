/*
 * Describes a bead release step: its length, a release frequency, the mixing column and the prep
 * cover position, each read from a named XML element on top of the inherited Operation attributes.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.MixingColumn;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.OperationPrepCoverPosition;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.ReleaseFrequency;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class ReleaseBeads extends Operation
{
    /**
     * The field is durationInSeconds but the XML element is Duration, unlike MixLine's
     * DurationInSeconds; a missing element leaves 0.
     */
    @Getter
    @JacksonXmlProperty(localName = "Duration")
    private long durationInSeconds;

    @Getter
    @JacksonXmlProperty(localName = "Frequency")
    private ReleaseFrequency frequency;

    @Getter
    @JacksonXmlProperty(localName = "MixingColumn")
    private MixingColumn mixingColumn;

    @Getter
    @JacksonXmlProperty(localName = "PrepCoverPosition")
    private OperationPrepCoverPosition position;

    /**
     * Display name only; the registered subtype name is ReleaseBeads.
     */
    @Override
    public String getSimpleName()
    {
        return "Release Beads";
    }
}
