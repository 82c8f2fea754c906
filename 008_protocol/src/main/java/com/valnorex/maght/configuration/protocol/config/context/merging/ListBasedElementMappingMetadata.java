/*
 * Builds a lookup keyed by identity from each original element to the merged element produced from
 * its group, pairing group i with merged element i.
 */
package com.valnorex.maght.configuration.protocol.config.context.merging;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

class ListBasedElementMappingMetadata implements ElementMappingMetadata {

	private final Map<ProtocolCreationElement, ProtocolCreationElement> elementMap;

	public ListBasedElementMappingMetadata(final List<List<ProtocolCreationElement>> elementsBeforeMerging,
										   final List<ProtocolCreationElement> elementsAfterMerging) {
		// Identity keys mean equal but distinct originals are stored separately, and a lookup
		// needs the exact instance.
		this.elementMap = new IdentityHashMap<>();
		// The loop runs over the merged elements; groups [[a,b],[c]] with merged [m1,c] give a→m1,
		// b→m1 and c→c.
		IntStream.range(0, elementsAfterMerging.size())
				.forEach(elementIndex -> {
					List<ProtocolCreationElement> mergedElements = elementsBeforeMerging.get(elementIndex);
					ProtocolCreationElement resultElement = elementsAfterMerging.get(elementIndex);
					mergedElements.forEach(mergedElement -> {
						this.elementMap.put(mergedElement, resultElement);
					});
				});
	}

	@Override
	public ProtocolCreationElement findPostMergeElement(final ProtocolCreationElement element) {
		// Returns null for an element not present in any group.
		return this.elementMap.get(element);
	}
}
