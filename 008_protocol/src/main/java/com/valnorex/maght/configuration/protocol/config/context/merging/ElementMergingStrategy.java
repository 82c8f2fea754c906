/*
 * Collapses one group of elements into a single element. A group of one is returned as the same
 * instance. Otherwise a new element takes the first element's plate and every element's steps
 * concatenated in group order; for example, steps [a,b] and [c] give [a,b,c].
 */
package com.valnorex.maght.configuration.protocol.config.context.merging;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
class ElementMergingStrategy {

	public ProtocolCreationElement merge(final List<ProtocolCreationElement> elements) {
		// An empty list throws IndexOutOfBoundsException, but groups built by the list merger
		// always hold at least one element.
		ProtocolCreationElement fistElement = elements.get(0);
		if (elements.size() == 1) {
			return fistElement;
		}
		// The other elements' plates are not read, because the grouper only joins elements with
		// the same plate reference.
		ProtocolCreationPlate plate = fistElement.plate();
		List<ProtocolCreationStep> mergedSteps = this.mergeSteps(elements);
		return new ProtocolCreationElement(plate, mergedSteps);
	}

	private List<ProtocolCreationStep> mergeSteps(final List<ProtocolCreationElement> elements) {
		return elements.stream()
				.flatMap(element -> element.steps().stream())
				.toList();
	}

}
