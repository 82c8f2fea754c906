/*
 * Holds a min-max frequency pair; full() spans the smallest positive float up to the largest
 * float.
 */
package com.valnorex.maght.configuration.protocol.calculator;

public record MixingFrequencyRange(float min, float max) {
	public static MixingFrequencyRange full() {
		return new MixingFrequencyRange(Float.MIN_VALUE, Float.MAX_VALUE);
	}
}
