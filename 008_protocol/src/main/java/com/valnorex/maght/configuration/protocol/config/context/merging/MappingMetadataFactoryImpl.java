/*
 * A single Spring component implements both factory interfaces. The block merger and the element
 * merger can therefore each have it injected through its own interface type, and the two build
 * overloads differ only by parameter lists.
 */
package com.valnorex.maght.configuration.protocol.config.context.merging;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
class MappingMetadataFactoryImpl implements CompositeMappingMetadataFactory, ListBasedElementMappingMetadataFactory {

	@Override
	public ElementMappingMetadata build(final List<ElementMappingMetadata> mappers) {
		// The list is wrapped as given, and its order decides which lookup answers first.
		return new CompositeElementMappingMetadata(mappers);
	}

	@Override
	public ElementMappingMetadata build(final List<List<ProtocolCreationElement>> elementsBeforeMerging,
			final List<ProtocolCreationElement> elementsAfterMerging) {
		// Expects the groups and the merged elements to sit at matching indexes.
		return new ListBasedElementMappingMetadata(elementsBeforeMerging, elementsAfterMerging);
	}
}
