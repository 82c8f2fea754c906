/*
 * Holds one barcode definition read from XML. Jackson maps the PascalCase element names to the
 * fields, and Lombok generates accessors, a builder and the no-arg constructor deserialization
 * needs.
 */
package com.valnorex.maght.labwarefilesmanagement.barcode;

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
public class Barcode {

	@JacksonXmlProperty(localName = "Id")
	private String id;
	@JacksonXmlProperty(localName = "ArticleIdentifier")
	private String articleIdentifier;
	@JacksonXmlProperty(localName = "ScanningLocation")
	private BarcodeScanningLocation scanningLocation;
	@JacksonXmlProperty(localName = "ScanningOffset")
	private Float scanningOffset;
	@JacksonXmlProperty(localName = "ScanningSpread")
	private Float scanningSpread;
	@JacksonXmlProperty(localName = "ScanArea")
	private BarcodeScanArea scanArea;

}
