/*
 * Sets each given counter to the same value in turn; the reset as a whole is not atomic.
 */
package com.valnorex.maght.core.utils;

import java.util.concurrent.atomic.AtomicInteger;

import lombok.experimental.UtilityClass;

@UtilityClass
public class AtomicIntegerUtils {

    public static void resetAll(final int value, final AtomicInteger... counters) {
        for (AtomicInteger counter : counters) {
            counter.set(value);
        }
    }
}
