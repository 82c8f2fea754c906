/*
 * Checks that both concat overloads keep argument order and that a null collection is read as
 * empty.
 */
package com.valnorex.maght.core.utils;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class StreamUtilsTest {

    @Test
    void concatKeepsOrderAndReadsANullListAsEmpty() {
        // The typed null variable selects the Collection overload.
        List<String> missing = null;
        assertThat(StreamUtils.concat(List.of("a", "b"), missing, List.of("c"))).containsExactly("a", "b", "c");
        assertThat(StreamUtils.concat(Stream.of(1), Stream.of(2, 3))).containsExactly(1, 2, 3);
    }
}
