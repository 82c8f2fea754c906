/*
 * Pairs a protocol creation context with the element mapping metadata returned alongside it.
 */
package com.valnorex.maght.configuration.protocol.config.context;

import com.valnorex.maght.configuration.protocol.config.context.merging.ElementMappingMetadata;

public record UnificationResult(
        ProtocolCreationContext context,
        ElementMappingMetadata mappingMetadata
) {
}
