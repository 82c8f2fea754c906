/*
 * Writes a Procedure as one XML element. The element's tag comes from the procedure type, falling
 * back to the Procedure class name. ExpectedExecutionTime and Type are written as attributes. Each
 * operation follows as a child element named by its runtime class.
 */
package com.valnorex.maght.configuration.protocol.util.serialize;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.fasterxml.jackson.dataformat.xml.ser.ToXmlGenerator;
import com.valnorex.maght.configuration.protocol.step.procedure.Procedure;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.Operation;

import java.io.IOException;
import java.util.Objects;

import javax.xml.namespace.QName;

public class CustomProcedureSerializer extends StdSerializer<Procedure> {

    public CustomProcedureSerializer() {
        this(null);
    }

    public CustomProcedureSerializer(final Class<Procedure> procedureClass) {
        super(procedureClass);
    }

    @Override
    public void serialize(final Procedure value, final JsonGenerator gen, final SerializerProvider provider) throws IOException {
        ToXmlGenerator xmlGen = (ToXmlGenerator) gen;
        ProcedureType procedureType = value.getType();

        // The order of these steps matters. The start tag opens first, and attributes must follow
        // it before any child element is written.
        writeStartTag(procedureType, xmlGen);

        writeExecutionTimeAttribute(value.getExpectedExecutionTime(), xmlGen);
        writeTypeAttribute(procedureType, xmlGen);

        // gen and xmlGen are the same generator object.
        writeOperations(value, gen);
        xmlGen.writeEndObject();
    }

    private void writeStartTag(final ProcedureType tag, final ToXmlGenerator gen) throws IOException {
        // A procedure with no type is written under the tag Procedure.
        String startTag = Objects.isNull(tag) ? Procedure.class.getSimpleName() : tag.getTag();
        gen.setNextName(new QName("", startTag));
        gen.writeStartObject();
    }

    private void writeExecutionTimeAttribute(final long number, final ToXmlGenerator gen) throws IOException {
        gen.setNextIsAttribute(true);
        // Always written, because the value is a primitive long; an unset time appears as 0.
        gen.writeFieldName("ExpectedExecutionTime");
        gen.writeNumber(number);
    }

    private void writeTypeAttribute(final ProcedureType procedureType, final ToXmlGenerator gen) throws IOException {
        if (Objects.isNull(procedureType)) {
            return;
        }

        gen.setNextIsAttribute(true);
        gen.writeFieldName("Type");
        // The enum constant's name is written, which is the form CustomProcedureDeserializer reads
        // back with ProcedureType.valueOf.
        gen.writeString(procedureType.name());
    }

    private void writeOperations(final Procedure value, final JsonGenerator gen) throws IOException {
        for (final Operation operation : value.getOperations()) {
            writeOperation(operation, gen);
        }
    }

    private void writeOperation(final Operation operation, final JsonGenerator gen) throws IOException {
        if (Objects.nonNull(operation)) {
            // The runtime simple class name becomes the element name. On reading,
            // OperationNodeUtils resolves that name back to a class under Operation's package.
            // Null entries are skipped.
            gen.writeFieldName(extractClassSimpleName(operation));
            gen.writeObject(operation);
        }
    }

    private String extractClassSimpleName(final Object object) {
        return object.getClass().getSimpleName();
    }
}
