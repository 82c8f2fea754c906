/*
 * Lookup from an element before merging to the element that replaced it.
 */
package com.valnorex.maght.configuration.protocol.config.context.merging;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

public interface ElementMappingMetadata {

	ProtocolCreationElement findPostMergeElement(ProtocolCreationElement element);

}
