/*
 * Holds one Id element and a CompatibleHeaterAdapterIds wrapper of HeaterAdapterId elements. Code
 * creates it through the builder, because the all-arguments constructor is private, while Jackson
 * uses the no-argument constructor and setters.
 */
package com.valnorex.maght.labwarefilesmanagement.plate;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Heater adapters that fit the plate type with the given id.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class PlateMap {

    @JacksonXmlProperty(localName = "Id")
    private String id;

    @JacksonXmlElementWrapper(localName = "CompatibleHeaterAdapterIds")
    @JacksonXmlProperty(localName = "HeaterAdapterId")
    private List<String> compatibleHeaterAdapterIds;

}
