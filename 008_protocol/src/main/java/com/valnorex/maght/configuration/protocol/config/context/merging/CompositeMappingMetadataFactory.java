/*
 * Abstracts building one lookup that combines several per-block lookups.
 */
package com.valnorex.maght.configuration.protocol.config.context.merging;

import java.util.List;

interface CompositeMappingMetadataFactory {

	ElementMappingMetadata build(List<ElementMappingMetadata> mappers);
}
