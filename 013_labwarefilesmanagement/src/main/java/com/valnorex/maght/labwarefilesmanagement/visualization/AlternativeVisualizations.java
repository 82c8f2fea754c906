/*
 * Unwrapped list: each Visualization element sits directly inside AlternativeVisualizations and
 * becomes one Path. Path equality covers all four of its fields, so two identical drawings are
 * kept once.
 */
package com.valnorex.maght.labwarefilesmanagement.visualization;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.Set;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class AlternativeVisualizations {

    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "Visualization")
    private Set<Path> visualizations;

}
