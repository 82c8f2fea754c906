/*
 * Returns a step node's height, calculating it once per step instance through
 * StepNodeHeightCalculator and caching the result in this provider's own bounded CacheResolver.
 */
package com.valnorex.maght.protocolsteps.performance;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;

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
public class StepNodeSizeProvider {

	private final StepNodeHeightCalculator stepNodeHeightCalculator;
	private final CacheResolver<ProtocolCreationStep, Integer, Double> cacheResolver;

	public double calculate(final ProtocolCreationStep step) {
		// The cache is keyed by identity, so a changed step object keeps its cached height, while
		// a new instance gets a fresh calculation.
		return cacheResolver.get(
				step,
				System::identityHashCode,
				stepNodeHeightCalculator::calculate
		);
	}
}
