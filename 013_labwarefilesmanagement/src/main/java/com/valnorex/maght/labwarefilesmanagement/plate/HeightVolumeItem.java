/*
 * @Data bases equals and hashCode on height and volume, so two identical points collapse into one
 * inside the plate's HeightVolumeCurve set.
 */
package com.valnorex.maght.labwarefilesmanagement.plate;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One point of a plate's height-volume curve.
 */
@Data
@NoArgsConstructor
public class HeightVolumeItem {

    @JacksonXmlProperty(localName = "Height")
    private Float height;

    @JacksonXmlProperty(localName = "Volume")
    private Float volume;

}
