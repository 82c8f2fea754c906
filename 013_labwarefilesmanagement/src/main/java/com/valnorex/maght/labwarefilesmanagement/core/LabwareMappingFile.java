/*
 * Adds three lists of plate, prep-cover and barcode maps to the shared header, footer and version,
 * each list written as a wrapper element holding repeated children.
 */
package com.valnorex.maght.labwarefilesmanagement.core;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.valnorex.maght.labwarefilesmanagement.barcode.BarcodeMap;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateMap;
import com.valnorex.maght.labwarefilesmanagement.prepcover.PrepCoverMap;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@NoArgsConstructor
@SuperBuilder
@Data
@EqualsAndHashCode(callSuper = true)
@ToString
public class LabwareMappingFile extends BaseLabwareFile {
    /**
     * Sets only the three map lists; the inherited header, footer and version stay null because
     * the implicit super call uses the no-argument constructor.
     */
    private LabwareMappingFile(List<PlateMap> plateMaps, List<PrepCoverMap> prepCoverMaps, List<BarcodeMap> barcodeMaps) {
        this.plateMaps = plateMaps;
        this.prepCoverMaps = prepCoverMaps;
        this.barcodeMaps = barcodeMaps;
    }

    /**
     * For example, two entries are written as a PlateMaps element with two PlateMap children, and
     * the other two lists follow the same pattern.
     */
    @JacksonXmlElementWrapper(localName = "PlateMaps")
    @JacksonXmlProperty(localName = "PlateMap")
    private List<PlateMap> plateMaps;

    @JacksonXmlElementWrapper(localName = "PrepCoverMaps")
    @JacksonXmlProperty(localName = "PrepCoverMap")
    private List<PrepCoverMap> prepCoverMaps;

    @JacksonXmlElementWrapper(localName = "BarcodeMaps")
    @JacksonXmlProperty(localName = "BarcodeMap")
    private List<BarcodeMap> barcodeMaps;
}
