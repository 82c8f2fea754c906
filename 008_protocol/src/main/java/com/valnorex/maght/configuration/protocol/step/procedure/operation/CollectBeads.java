/*
 * Describes a collect-beads operation: how long it stays at the bottom, a loop count, the down and
 * up speeds, a position and a pause at the surface. Each field is read and written as the XML
 * element named in its annotation.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.CollectBeadsPosition;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.Speed;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
@Builder(builderClassName = "Builder")
public class CollectBeads extends Operation {

	@JacksonXmlProperty(localName = "BottomTime")
	private int bottomTime;

	/**
	 * The Java name loopCounter and the XML element name Count differ. Renaming the localName
	 * changes the file format.
	 */
	@JacksonXmlProperty(localName = "Count")
	private int loopCounter;

	@JacksonXmlProperty(localName = "DownSpeed")
	private Speed downSpeed;

	@JacksonXmlProperty(localName = "UpSpeed")
	private Speed upSpeed;

	@JacksonXmlProperty(localName = "Position")
	private CollectBeadsPosition position;

	@JacksonXmlProperty(localName = "SurfacePauseTime")
	private int surfacePauseTime;

	/**
	 * Fixed readable name, with spaces, used for this operation in place of its class name.
	 */
	@Override
	public String getSimpleName() {
		return "Collect Beads";
	}

}
