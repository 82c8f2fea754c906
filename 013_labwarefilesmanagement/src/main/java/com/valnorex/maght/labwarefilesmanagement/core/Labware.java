/*
 * Describes any labware item by a type id, a name and a list of barcodes, read and written by
 * Jackson XML and built by concrete labware classes through Lombok's inheritable builder.
 */
package com.valnorex.maght.labwarefilesmanagement.core;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.valnorex.maght.labwarefilesmanagement.barcode.Barcode;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * Base class to use for implementing classes representing different type of labware.
 */
@NoArgsConstructor(access = AccessLevel.PROTECTED)
@AllArgsConstructor(access = AccessLevel.PROTECTED)
@SuperBuilder
@Data
@ToString
public abstract class Labware {
    @JacksonXmlProperty(localName = "TypeId")
    private String typeId;

    @JacksonXmlProperty(localName = "Name")
    private String name;

    /**
     * A wrapped list: in XML it appears as a Barcodes element holding one Barcode child per entry.
     */
    @JacksonXmlElementWrapper(localName = "Barcodes")
    @JacksonXmlProperty(localName = "Barcode")
    private List<Barcode> barcodes;
}
