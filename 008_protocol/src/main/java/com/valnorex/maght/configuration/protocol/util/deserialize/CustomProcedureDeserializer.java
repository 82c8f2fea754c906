/*
 * Builds a Procedure from an XML element. The Type and ExpectedExecutionTime children set the
 * procedure's own fields, and every other child is bound through OperationNodeUtils as one or more
 * operations. The operations are then sorted by id.
 */
package com.valnorex.maght.configuration.protocol.util.deserialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdScalarDeserializer;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.valnorex.maght.configuration.protocol.step.procedure.Procedure;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

public class CustomProcedureDeserializer extends StdScalarDeserializer<Procedure> {

    /**
     * Rebuilt at the start of each deserialize call from that call's mapper, then read by ingest.
     */
    private transient OperationNodeUtils operationNodeUtils;

    public CustomProcedureDeserializer() {
        this(null);
    }

    public CustomProcedureDeserializer(final Class<Procedure> procedureClass) {
        super(procedureClass);
    }

    @Override
    public Procedure deserialize(final JsonParser jsonParser, final DeserializationContext ctxt) throws IOException {
        XmlMapper xmlMapper = (XmlMapper) jsonParser.getCodec();
        operationNodeUtils = new OperationNodeUtils(xmlMapper);

        TreeNode rootNode = xmlMapper.readTree(jsonParser);
        Procedure procedure = new Procedure();
        // ingest appends to the list that getOperations returns, so a mutable list must be in
        // place before the loop.
        procedure.setOperations(new ArrayList<>());

        Iterator<Map.Entry<String, JsonNode>> objectFields = ((ObjectNode) rootNode).fields();
        // next() runs before hasNext(), so the root must be an object node with at least one
        // field.
        do {
            Map.Entry<String, JsonNode> field = objectFields.next();
            ingest(field.getValue(), field.getKey(), procedure);
        } while (objectFields.hasNext());

        // Replaces the working list with an unmodifiable one ordered by operation id.
        procedure.setOperations(OperationNodeUtils.sortOperationsById(procedure.getOperations()));

        return procedure;
    }

    private void ingest(final TreeNode node, final String field, final Procedure procedure) throws IOException {
        switch (field) {
            // The text is trimmed before ProcedureType.valueOf, which throws
            // IllegalArgumentException for text that names no constant. A node that is not text
            // leaves the type unset.
            case "Type" -> extractText(node).map(ProcedureType::valueOf).ifPresent(procedure::setType);
            // The node must be a TextNode, or this cast fails. Text that does not parse as a
            // number yields 0 through asLong.
            case "ExpectedExecutionTime" -> procedure.setExpectedExecutionTime(((TextNode) node).asLong());
            // Any other name must resolve to an operation class. A plain-text value is resolved
            // but then dropped.
            default -> operationNodeUtils.convertToOperation(node, field).ifPresent(procedure.getOperations()::addAll);
        }
    }

    private Optional<String> extractText(final TreeNode node) {
        return node.isValueNode() && node instanceof TextNode textNode
            ? Optional.of(textNode.asText().trim())
            : Optional.empty();
    }
}
