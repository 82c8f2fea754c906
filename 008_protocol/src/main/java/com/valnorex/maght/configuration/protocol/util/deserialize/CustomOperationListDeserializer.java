/*
 * Turns an XML element whose children are operation elements into a list of Operation objects
 * sorted by id. The element is read as a tree with the parser's XmlMapper. Each child is handed to
 * OperationNodeUtils, which binds it to the class named by the element, and the results are
 * gathered and sorted by id.
 */
package com.valnorex.maght.configuration.protocol.util.deserialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.Operation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomOperationListDeserializer extends StdDeserializer<List<Operation>> {
    public CustomOperationListDeserializer() {
        this(null);
    }

    public CustomOperationListDeserializer(final Class<List<Operation>> listClass) {
        super(listClass);
    }

    @Override
    public List<Operation> deserialize(final JsonParser jsonParser, final DeserializationContext ctxt) throws IOException {
        // The parser's codec must be an XmlMapper, or this cast fails. The same mapper builds the
        // tree and binds each operation.
        XmlMapper xmlMapper = (XmlMapper) jsonParser.getCodec();
        OperationNodeUtils operationNodeUtils = new OperationNodeUtils(xmlMapper);
        TreeNode root = xmlMapper.readTree(jsonParser);

        List<Operation> operations = new ArrayList<>();
        // The root must be an object; an object with no child elements yields no operations, and
        // so does an empty element such as <MixingList/>, which arrives as blank text.
        Iterator<Map.Entry<String, JsonNode>> operationNodes = root instanceof TextNode textNode && textNode.asText().isBlank()
                ? Collections.emptyIterator()
                : ((ObjectNode) root).fields();

        while (operationNodes.hasNext()) {
            Map.Entry<String, JsonNode> operation = operationNodes.next();

            // Each key is taken as an operation class name. An object value adds one operation, an
            // array adds one per element, and any other value adds nothing.
            operationNodeUtils.convertToOperation(operation.getValue(), operation.getKey()).ifPresent(operations::addAll);

        }

        // Operations are gathered per element name, so this sort is what fixes their final order.
        // The result comes from Stream.toList and is unmodifiable.
        return OperationNodeUtils.sortOperationsById(operations);
    }
}
