/*
 * Reads the Reagent children of an element into a list of Reagent objects sorted by id. Each child
 * is bound through the deserialization context. A binding failure is logged and rethrown
 * unchecked, which stops the whole list.
 */
package com.valnorex.maght.configuration.protocol.util.deserialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.valnorex.maght.configuration.protocol.labware.plate.Reagent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import lombok.extern.slf4j.Slf4j;

/**
 * XML to list of {@link Reagent} instances deserializer.
 */
@Slf4j
public class CustomReagentListDeserializer extends JsonDeserializer<List<Reagent>> {

    @Override
    public List<Reagent> deserialize(final JsonParser parser, final DeserializationContext context)
            throws IOException {
        JsonNode parentNode = context.readTree(parser);
        JsonNode reagentNode = parentNode.get("Reagent");

        List<Reagent> reagents = new ArrayList<>();

        // A missing child gives an empty list. An object gives one reagent, and an array gives one
        // reagent per element. Any other node kind also gives an empty list, but without this log
        // line.
        if (Objects.isNull(reagentNode)) {
            log.info("For null reagent node empty list will be returned");
        } else if (reagentNode.isObject()) {
            reagents.add(deserializeReagent(reagentNode, context));
        } else if (reagentNode.isArray()) {
            reagentNode.elements().forEachRemaining(node -> reagents.add(deserializeReagent(node, context)));
        }

        return sortReagentsById(reagents);
    }

    private Reagent deserializeReagent(final JsonNode node, final DeserializationContext context) {
        try {
            // readTreeAsValue throws a checked IOException, so the call is wrapped here to let it
            // run inside the forEachRemaining lambda.
            return context.readTreeAsValue(node, Reagent.class);
        } catch (IOException exception) {
            log.error("An unexpected error has occurred while deserializing reagent", exception);
            throw new IllegalStateException(exception);
        }
    }

    private List<Reagent> sortReagentsById(final List<Reagent> reagents) {
        // Stream.toList returns an unmodifiable list. The sort is stable, so reagents with equal
        // ids keep their document order.
        return reagents.stream().sorted(Comparator.comparingInt(Reagent::getId)).toList();
    }
}
