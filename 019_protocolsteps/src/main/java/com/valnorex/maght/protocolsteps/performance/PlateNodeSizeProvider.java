/*
 * Returns a plate node's height, reusing the value already computed for the same element instance
 * through CacheResolver and otherwise delegating to PlateNodeHeightCalculator.
 */
package com.valnorex.maght.protocolsteps.performance;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Component;

@Component
@Scope(
	value = "PROTOCOL_CREATION_SCOPE",
	proxyMode = ScopedProxyMode.TARGET_CLASS
)
@RequiredArgsConstructor
public class PlateNodeSizeProvider {

	private final PlateNodeHeightCalculator plateNodeHeightCalculator;
	/**
	 * CacheResolver is prototype-scoped, so this cache is separate from the step provider's cache.
	 */
	private final CacheResolver<ProtocolCreationElement, Integer, Double> cacheResolver;

	public double calculate(final ProtocolCreationElement element) {
		// The cache is keyed by identity hash, so the same instance keeps its earlier height even
		// after its steps change. The entry is dropped only after 127 newer keys have been
		// inserted.
		return cacheResolver.get(
				element,
				System::identityHashCode,
				plateNodeHeightCalculator::calculate
		);
	}
}
