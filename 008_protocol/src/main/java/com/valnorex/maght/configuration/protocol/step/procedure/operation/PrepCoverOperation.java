/*
 * Shared base for operations that act on a prep cover through a magnet head, adding PrepCover and
 * MagnetHead elements to the Operation attributes.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.valnorex.maght.configuration.protocol.labware.prepcover.PrepCover;
import com.valnorex.maght.configuration.protocol.magnet.MagnetHead;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

@ToString
@EqualsAndHashCode(callSuper = true)
@Data
@AllArgsConstructor(access = AccessLevel.PROTECTED)
@NoArgsConstructor(access = AccessLevel.PROTECTED)
public abstract class PrepCoverOperation extends Operation
{
    @Getter
    @JacksonXmlProperty(localName = "PrepCover")
    private PrepCover prepCover;
    @Getter
    @JacksonXmlProperty(localName = "MagnetHead")
    private MagnetHead magnetHead;
}
