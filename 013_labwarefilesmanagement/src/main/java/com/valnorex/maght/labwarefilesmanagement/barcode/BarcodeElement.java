/*
 * Holds an id and a begin index and end index read from XML. The boxed Integers stay null when an
 * element is absent.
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
public class BarcodeElement {

	@JacksonXmlProperty(localName = "Id")
	private String id;

	@JacksonXmlProperty(localName = "BeginIndex")
	private Integer beginIndex;

	@JacksonXmlProperty(localName = "EndIndex")
	private Integer endIndex;

}
