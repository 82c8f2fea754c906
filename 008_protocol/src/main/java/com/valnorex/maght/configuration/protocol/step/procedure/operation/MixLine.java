/*
 * Describes one timed segment of a Mix: how long to mix, at which frequency, where the prep cover
 * and wait location are, which column to use and whether magnets are in. Every field maps to a
 * named XML element, and the inherited Operation attributes (UUID, Enable, ID, EstimatedDuration)
 * apply to each line as well.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.MixingColumn;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.MixingFrequency;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.OperationPrepCoverPosition;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.WaitLocation;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class MixLine extends Operation
{
    /**
     * Primitive, so a missing DurationInSeconds element leaves 0; likewise a missing MagnetsIn
     * element leaves false.
     */
    @Getter
    @JacksonXmlProperty(localName = "DurationInSeconds")
    private long durationInSeconds;

    @Getter
    @JacksonXmlProperty(localName = "Frequency")
    private MixingFrequency frequency;

    @Getter
    @JacksonXmlProperty(localName = "PrepCoverPosition")
    private OperationPrepCoverPosition position;

    @Getter
    @JacksonXmlProperty(localName = "WaitLocation")
    private WaitLocation waitLocation;

    @Getter
    @JacksonXmlProperty(localName = "MixingColumn")
    private MixingColumn mixingColumn;

    @Getter
    @JacksonXmlProperty(localName = "MagnetsIn")
    private boolean magnetsIn;

    @Override
    public String getSimpleName()
    {
        return "MixLine";
    }
}
