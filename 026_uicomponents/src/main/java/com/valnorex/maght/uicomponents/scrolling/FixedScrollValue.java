/*
 * Scroll destination that ignores layout and returns a preset vvalue, given directly or captured
 * from the provider's current vvalue when the factory runs, so later content changes do not move
 * it.
 */
package com.valnorex.maght.uicomponents.scrolling;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class FixedScrollValue<K> implements ScrollDestination<K> {

    private final double vvalue;

    @Override
    public double calculateScrollPosition(final ScrollInformationProvider<K> ignored) {
        return vvalue;
    }

    public static <K> FixedScrollValue<K> fixedScrollVValue(final ScrollInformationProvider<K> scrollInformationProvider) {
        return new FixedScrollValue<>(scrollInformationProvider.getVValue());
    }

    public static <K> FixedScrollValue<K> fixedScrollVValue(final double vvalue) {
        return new FixedScrollValue<>(vvalue);
    }
}
