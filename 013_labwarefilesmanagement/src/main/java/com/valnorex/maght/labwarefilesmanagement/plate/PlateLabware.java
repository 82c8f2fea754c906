/*
 * XML form of a plate type, read by Jackson through the no-argument constructor and setters. Each
 * scalar field maps to a single child element, while the lid, the visualization and the three sets
 * map to nested elements. PlateLabwareType carries compatible heater adapter ids, which this class
 * has no element for; PlateMap lists such ids per plate id.
 */
package com.valnorex.maght.labwarefilesmanagement.plate;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.valnorex.maght.labwarefilesmanagement.core.Labware;
import com.valnorex.maght.labwarefilesmanagement.visualization.LabwareVisualization;

import java.util.Set;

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
public class PlateLabware extends Labware {

    @JacksonXmlProperty(localName = "Height")
    private Float height;

    @JacksonXmlProperty(localName = "GrippingSpread")
    private Float grippingSpread;

    @JacksonXmlProperty(localName = "OpeningSpread")
    private Float openingSpread;

    @JacksonXmlProperty(localName = "TopSafetyGap")
    private Float topSafetyGap;

    @JacksonXmlProperty(localName = "BottomSafetyGap")
    private Float bottomSafetyGap;

    @JacksonXmlProperty(localName = "WellBottomOffset")
    private Float wellBottomOffset;

    @JacksonXmlProperty(localName = "GrippingBottomOffset")
    private Float grippingBottomOffset;

    @JacksonXmlProperty(localName = "PrepCoverPickupOffset")
    private Float prepCoverPickupOffset;

    /**
     * The XML names VolumeMax and VolumeMin differ in order from maxVolume and minVolume on
     * PlateLabwareType.
     */
    @JacksonXmlProperty(localName = "VolumeMax")
    private Integer volumeMax;

    @JacksonXmlProperty(localName = "VolumeMin")
    private Integer volumeMin;

    @JacksonXmlProperty(localName = "WellDepth")
    private Float wellDepth;

    /**
     * The well count has no counterpart field on PlateLabwareType.
     */
    @JacksonXmlProperty(localName = "Wells")
    private Integer wells;

    @JacksonXmlProperty(localName = "Lid")
    private Lid lid;

    /**
     * Wrapped list, as LoadingPositions holding LoadingPosition elements such as TOP; each value
     * is read by enum constant name, and a repeated value is kept once in the set.
     */
    @JacksonXmlElementWrapper(localName = "LoadingPositions")
    @JacksonXmlProperty(localName = "LoadingPosition")
    private Set<PlateLoadingPosition> loadingPositions;

    @JacksonXmlElementWrapper(localName = "FunctionTypes")
    @JacksonXmlProperty(localName = "FunctionType")
    private Set<PlateFunctionType> functionTypes;

    /**
     * The HeightVolumeCurve element wraps one HeightVolumeItem element per point of the curve.
     */
    @JacksonXmlElementWrapper(localName = "HeightVolumeCurve")
    @JacksonXmlProperty(localName = "HeightVolumeItem")
    private Set<HeightVolumeItem> heightVolumeItems;

    @JacksonXmlProperty(localName = "Visualization")
    private LabwareVisualization visualization;

}
