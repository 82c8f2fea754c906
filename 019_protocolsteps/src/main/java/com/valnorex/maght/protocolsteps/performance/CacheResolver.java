package com.valnorex.maght.protocolsteps.performance;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Incorporates a size-bounded cache. Each instance corresponds to consumer bean.
 * Used to efficiently resolve values by key.
 * 
 * Keys are extracted from wrapped objects. If there is no
 * value under given key it instructs the caller to resolve it.
 * 
 * Removes the eldest inserted entries once the size limit is exceeded.
 * It's implemented using LinkedHashMap and overriding removeEldestEntry method.
 * 
 *
 * @param <T> context class - wrapped object class
 * @param <K> key class - one of the object fields. It may be whole object as well. Type of the generated object hash.
 * @param <V> value class - resolved value
 */
@Component
@Scope(value = "prototype")
class CacheResolver<T, K, V> {

	/**
	 * This cache will have no more than 127 elements
	 */
	public final static int MAX_CACHE_SIZE = 127;

	/**
	 * Insertion-ordered, so eviction drops the first inserted key, and a cache hit does not
	 * protect an entry.
	 */
	private final Map<K, V> keyToValueMap = new LinkedHashMap<>() {
		@Override
		protected boolean removeEldestEntry(final Map.Entry<K, V> eldest) {
			// Runs after each insert, so the 128th distinct key evicts the oldest and size never
			// exceeds 127.
			return size() > MAX_CACHE_SIZE;
		}
	};

	/**
	 * Gets corresponding value for the given key.
	 * 
	 * @param wrapper wraps value to be extracted and resolved
	 * @param keyExtractor extracts the key with its hash representation
	 * @param valueExtractor extracts or resolves value using context
	 * @return currently resolved value for the current key, or already 
	 * 						   computed
	 */
	public V get(
		final T wrapper,
		final Function<T, K> keyExtractor,
		final Function<T, V> valueExtractor
	) {
		final K key = keyExtractor.apply(wrapper);

		// Values are never refreshed, so a changed wrapper under the same key gets the old value.
		// A null result is not stored.
		return keyToValueMap.computeIfAbsent(key, __ -> valueExtractor.apply(wrapper));
	}
}
