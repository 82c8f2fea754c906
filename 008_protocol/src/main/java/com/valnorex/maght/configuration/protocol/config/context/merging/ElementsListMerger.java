/*
 * Groups runs of consecutive elements that share the same plate instance and merges each run into
 * one element through the merging strategy. It also records which original element ended up in
 * which merged one. The collector builds mutable groups in encounter order. Its finisher merges
 * the groups and passes the groups and merged elements, index-aligned, to the metadata factory.
 */
package com.valnorex.maght.configuration.protocol.config.context.merging;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collector;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
class ElementsListMerger {

	private final ElementMergingStrategy mergingStrategy;

	private final ListBasedElementMappingMetadataFactory mappingMetadataFactory;

	/**
	 * Only adjacent elements merge: plates P, P, Q, P give groups [e1,e2], [e3], [e4], so three
	 * merged elements.
	 */
	public ElementsMergingResult merge(final List<ProtocolCreationElement> elements) {
		return elements.stream().collect(new ElementsMergingCollector());
	}

	/**
	 * The working state is a list of groups, each a list of original elements in encounter order.
	 */
	private class ElementsMergingCollector implements Collector<ProtocolCreationElement, List<List<ProtocolCreationElement>>, ElementsMergingResult> {

		@Override
		public Supplier<List<List<ProtocolCreationElement>>> supplier() {
			return ArrayList::new;
		}

		@Override
		public BiConsumer<List<List<ProtocolCreationElement>>, ProtocolCreationElement> accumulator() {
			return (elementsToMergeLists, element) -> {
				// The first element always opens a group, so later steps can assume a last group
				// exists.
				if (elementsToMergeLists.isEmpty()) {
					elementsToMergeLists.add(this.mutableListOf(element));
					return;
				}
				ProtocolCreationElement lastlyAddedElement = this.getLastlyAddedElement(elementsToMergeLists);
				if (this.haveSamePlate(lastlyAddedElement, element)) {
					this.addToLastElementGroup(elementsToMergeLists, element);
				} else {
					elementsToMergeLists.add(this.mutableListOf(element));
				}
			};
		}

		@Override
		public BinaryOperator<List<List<ProtocolCreationElement>>> combiner() {
			// The second partial result's groups are appended after the first's, so a run split
			// across the boundary stays as two groups.
			return (lists1, lists2) -> {
				lists1.addAll(lists2);
				return lists1;
			};
		}

		@Override
		public Function<List<List<ProtocolCreationElement>>, ElementsMergingResult> finisher() {
			return elementsToMergeLists -> {
				List<ProtocolCreationElement> mergedElements = this.mergeElements(elementsToMergeLists);
				// Groups and merged elements share indexes, and the lookup depends on that
				// pairing.
				ElementMappingMetadata mappingMetadata = mappingMetadataFactory.build(elementsToMergeLists, mergedElements);
				return new ElementsMergingResult(mergedElements, mappingMetadata);
			};
		}

		@Override
		public Set<Characteristics> characteristics() {
			// Without IDENTITY_FINISH the finisher always runs, and without UNORDERED encounter
			// order is kept.
			return Collections.emptySet();
		}

		// Helper methods

		private List<ProtocolCreationElement> mergeElements(final List<List<ProtocolCreationElement>> elementsToMergeLists) {
			return elementsToMergeLists.stream()
					.map(mergingStrategy::merge)
					.toList();
		}

		private boolean haveSamePlate(final ProtocolCreationElement element1, final ProtocolCreationElement element2) {
			// Plates are compared by reference, not equals, and when the previous element reports
			// no plate the new one starts its own group.
			return element1.hasPlate() && element1.plate() == element2.plate();
		}

		private ProtocolCreationElement getLastlyAddedElement(final List<List<ProtocolCreationElement>> nearbyElementsWithSamePlate) {
			// This is called only after the accumulator's empty check, and every group has at
			// least one element, so both indexes are valid.
			List<ProtocolCreationElement> lastElementGroup = nearbyElementsWithSamePlate.get(nearbyElementsWithSamePlate.size() - 1);
			return lastElementGroup.get(lastElementGroup.size() - 1);
		}

		private void addToLastElementGroup(final List<List<ProtocolCreationElement>> nearbyElementsWithSamePlate,
										   final ProtocolCreationElement element) {
			List<ProtocolCreationElement> lastElementGroup = nearbyElementsWithSamePlate.get(nearbyElementsWithSamePlate.size() - 1);
			lastElementGroup.add(element);
		}

		// Important: mutable is needed here, because single-element list can be merged with next element
		// if they have the same plate.
		private List<ProtocolCreationElement> mutableListOf(final ProtocolCreationElement element) {
			ArrayList<ProtocolCreationElement> result = new ArrayList<>();
			result.add(element);
			return result;
		}
	}
}
