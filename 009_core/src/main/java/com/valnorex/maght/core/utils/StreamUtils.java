/*
 * Utility with a private constructor that joins collections or streams into one lazy stream in
 * argument order.
 */
package com.valnorex.maght.core.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.stream.Stream;

public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Joins the collections in order; a null collection counts as empty.
     */
    @SafeVarargs
    public static <T> Stream<T> concat(final Collection<? extends T>... collections) {
        // Null collections are skipped, but null elements inside a collection pass through.
        return Arrays.stream(collections)
                .filter(Objects::nonNull)
                .flatMap(Collection::stream);
    }

    @SafeVarargs
    public static <T> Stream<T> concat(final Stream<? extends T>... streams) {
        // This overload does not filter. flatMap treats a null stream as empty, and each stream is
        // read when the result is consumed.
        return Arrays.stream(streams).flatMap(stream -> stream);
    }
}
