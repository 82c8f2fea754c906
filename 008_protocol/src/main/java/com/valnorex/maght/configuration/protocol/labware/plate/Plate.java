/*
 * Mutable Jackson XML model of a protocol plate. The UUID, name and function are attributes of the
 * plate element, while plate type, reagents and prep cover are child elements. Lombok supplies
 * accessors, equals/hashCode, both constructors and a builder whose toBuilder copies an existing
 * plate.
 */
package com.valnorex.maght.configuration.protocol.labware.plate;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.valnorex.maght.configuration.protocol.labware.prepcover.PrepCover;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;

import java.util.List;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class Plate
{
	@JacksonXmlProperty(localName = "UUID", isAttribute = true)
	private UUID uuid;
	@JacksonXmlProperty(localName = "Name", isAttribute = true)
	private String name;
	@JacksonXmlProperty(localName = "PlateFunction", isAttribute = true)
	private PlateFunctionType plateFunction;
	@JacksonXmlProperty(localName = "PlateType")
	private PlateType plateType;
	/**
	 * Reagents are written inside one Reagents element, with one Reagent child per list entry.
	 */
	@JacksonXmlElementWrapper(localName = "Reagents")
	@JacksonXmlProperty(localName = "Reagent")
	private List<Reagent> reagents;
	@JacksonXmlProperty(localName = "PrepCover")
	private PrepCover prepCover;

}
