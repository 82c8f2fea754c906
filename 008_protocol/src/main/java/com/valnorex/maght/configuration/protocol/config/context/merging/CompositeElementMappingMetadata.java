/*
 * Answers a lookup by asking each wrapped lookup in list order. It returns the first non-null
 * result, or null when none knows the element or the list is empty.
 */
package com.valnorex.maght.configuration.protocol.config.context.merging;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class CompositeElementMappingMetadata implements ElementMappingMetadata {

	private final List<ElementMappingMetadata> mappers;

	@Override
	public ProtocolCreationElement findPostMergeElement(final ProtocolCreationElement element) {
		// The stream is lazy, so lookups after the first hit are never queried.
		return this.mappers.stream().map(mapper -> mapper.findPostMergeElement(element))
				.filter(Objects::nonNull)
				.findFirst()
				.orElse(null);
	}
}
