/*
 * Describes a dip-beads operation that holds only a down speed and an up speed, written as the
 * DownSpeed and UpSpeed elements.
 */
package com.valnorex.maght.configuration.protocol.step.procedure.operation;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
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
public class DipBeadsWithoutRelease extends Operation {

	@JacksonXmlProperty(localName = "DownSpeed")
	private Speed downSpeed;

	@JacksonXmlProperty(localName = "UpSpeed")
	private Speed upSpeed;

	@Override
	public String getSimpleName() {
		// Fixed readable name for this operation.
		return "Dip Beads Without Release";
	}

}
