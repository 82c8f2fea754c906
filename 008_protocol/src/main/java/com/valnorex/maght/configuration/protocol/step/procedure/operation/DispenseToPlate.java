/*
 * Describes adding a list of reagents to a plate. The list is read through a custom deserializer,
 * and the operation has a fixed readable name.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.valnorex.maght.configuration.protocol.labware.plate.Reagent;
import com.valnorex.maght.configuration.protocol.util.deserialize.CustomReagentListDeserializer;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
public class DispenseToPlate extends Operation {

	/**
	 * In XML the list is a ReagentList wrapper with one Reagent element for each entry. Reading
	 * uses the custom reagent list deserializer instead of the default collection handling.
	 */
	@JacksonXmlElementWrapper(localName = "ReagentList")
	@JacksonXmlProperty(localName = "Reagent")
	@JsonDeserialize(using = CustomReagentListDeserializer.class)
	private List<Reagent> reagentList;

	@Override
	public String getSimpleName() {
		return "Add Reagents To Plate";
	}
}
