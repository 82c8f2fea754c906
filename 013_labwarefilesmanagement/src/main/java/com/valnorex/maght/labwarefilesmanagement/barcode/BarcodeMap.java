/*
 * Holds an id and a list of barcode elements read from XML.
 */
package com.valnorex.maght.labwarefilesmanagement.barcode;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class BarcodeMap {

	@JacksonXmlProperty(localName = "Id")
	private String id;
	/**
	 * The XML nests repeated BarcodeElement entries inside a single BarcodeElements wrapper
	 * element.
	 */
	@JacksonXmlElementWrapper(localName = "BarcodeElements")
	@JacksonXmlProperty(localName = "BarcodeElement")
	private List<BarcodeElement> barcodeElements;

}
