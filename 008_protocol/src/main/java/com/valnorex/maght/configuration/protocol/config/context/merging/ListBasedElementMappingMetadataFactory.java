/*
 * Abstracts building the lookup from groups of original elements and the merged elements at
 * matching indexes, as the element list merger supplies them.
 */
package com.valnorex.maght.configuration.protocol.config.context.merging;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

import java.util.List;

interface ListBasedElementMappingMetadataFactory {

	ElementMappingMetadata build(List<List<ProtocolCreationElement>> elementsBeforeMerging,
								 List<ProtocolCreationElement> elementsAfterMerging);
}
