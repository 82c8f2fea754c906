/*
 * Holds a mixing operation from protocol XML: an optional loop count, a magnets flag and an
 * ordered list of MixLine steps. Lombok adds accessors, a toBuilder copier and equality that
 * includes the inherited Operation fields.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.valnorex.maght.configuration.protocol.util.deserialize.CustomOperationListDeserializer;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class Mix extends Operation
{
    /**
     * Boxed, so it stays null when the XML omits it.
     */
    @Getter
    private Integer loopCounter;

    /**
     * Entries sit inside a MixingList wrapper, one MixLine element each, and are read by
     * CustomOperationListDeserializer instead of Jackson's default list handling.
     */
    @JacksonXmlElementWrapper(localName = "MixingList")
    @JacksonXmlProperty(localName = "MixLine")
    @JsonDeserialize(using = CustomOperationListDeserializer.class)
    private List<MixLine> mixingList;

    @Getter
    private boolean magnetsIn;

    @Override
    public String getSimpleName()
    {
        return "Mix";
    }
}
