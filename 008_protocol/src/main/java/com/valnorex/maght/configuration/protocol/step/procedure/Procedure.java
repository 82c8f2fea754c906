/*
 * Holds one procedure of a protocol step: its type, an expected execution time and an ordered list
 * of operations. Jackson converts it with the custom serializer and deserializer named on the
 * class, not with its default bean mapping.
 */
package com.valnorex.maght.configuration.protocol.step.procedure;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.Operation;
import com.valnorex.maght.configuration.protocol.util.deserialize.CustomProcedureDeserializer;
import com.valnorex.maght.configuration.protocol.util.serialize.CustomProcedureSerializer;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Builder.Default;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder(toBuilder = true)
@JsonSerialize(using = CustomProcedureSerializer.class)
@JsonDeserialize(using = CustomProcedureDeserializer.class)
public class Procedure {

	/**
	 * Written as the XML attribute Type, next to ExpectedExecutionTime, not as a child element.
	 */
	@JacksonXmlProperty(isAttribute = true, localName = "Type")
	private ProcedureType type;

	@JacksonXmlProperty(isAttribute = true, localName = "ExpectedExecutionTime")
	private long expectedExecutionTime;

	@Default
	private List<Operation> operations = new ArrayList<>();

}
