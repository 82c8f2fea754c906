/*
 * A plate's drawings: the DefaultVisualization element read as one Path, and an
 * AlternativeVisualizations element holding further Paths; either stays null when absent.
 */
package com.valnorex.maght.labwarefilesmanagement.visualization;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class LabwareVisualization {

    @JacksonXmlProperty(localName = "DefaultVisualization")
    private Path defaultVisualization;

    @JacksonXmlProperty(localName = "AlternativeVisualizations")
    private AlternativeVisualizations alternativeVisualizations;

}
