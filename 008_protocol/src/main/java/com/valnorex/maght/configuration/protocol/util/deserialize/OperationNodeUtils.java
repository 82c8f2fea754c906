/*
 * Maps an XML element name to an operation class and binds the element's tree to one or more
 * instances of it. Class lookup and binding both go through the XmlMapper given at construction. A
 * static helper orders operations by id.
 */
package com.valnorex.maght.configuration.protocol.util.deserialize;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.Operation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

class OperationNodeUtils {

    private final XmlMapper xmlMapper;
    /**
     * An element named Mix resolves to the class Mix directly inside Operation's package. Classes
     * in subpackages cannot be reached this way.
     */
    private final String operationsPackage = Operation.class.getPackageName().concat(".");

    OperationNodeUtils(final XmlMapper xmlMapper) {
        this.xmlMapper = xmlMapper;
    }

    Optional<List<Operation>> convertToOperation(final TreeNode node, final String field) throws JsonProcessingException {
        // The name is resolved before the node kind is checked, so even a text node must carry a
        // valid class name. An unknown name makes constructFromCanonical throw.
        JavaType jt = xmlMapper.getTypeFactory().constructFromCanonical(operationsPackage.concat(field));
        if (node.isArray()) {
            return Optional.of(marshallArrayNode((ArrayNode) node, jt));
        } else if (node.isObject()) {
            return Optional.of(List.of((Operation) xmlMapper.treeToValue(node, jt)));
        }

        return Optional.empty();
    }

    /**
     * Binds each array element to the same type and keeps the array's order.
     */
    private List<Operation> marshallArrayNode(final ArrayNode arrayNode, final JavaType type) throws JsonProcessingException {
        List<Operation> operations = new ArrayList<>();
        for (JsonNode node : arrayNode) {
            operations.add(xmlMapper.treeToValue(node, type));
        }
        return operations;
    }

    static List<Operation> sortOperationsById(final List<Operation> operations) {
        // Stable sort by id; the returned list is unmodifiable.
        return operations.stream().sorted(Comparator.comparingInt(Operation::getId)).toList();
    }
}
