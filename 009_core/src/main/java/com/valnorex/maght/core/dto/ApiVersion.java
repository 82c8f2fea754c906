/*
 * Parses a semantic version string into integer major, minor and patch parts, leaving
 * compatibility rules to subclasses. Any suffix after the first dash is dropped before the core is
 * split on dots.
 */
package com.valnorex.maght.core.dto;

import java.util.Arrays;

import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

@ToString
public abstract class ApiVersion<T> {

    private static final String DASH_DELIMITER = "-";
    private static final String DOT_DELIMITER = "\\.";

    @Getter private final int major;
    @Getter private final int minor;
    @Getter private final int patch;

    /**
     * For "1.2.3-SNAPSHOT" this yields 1, 2 and 3. Fewer than three dot parts throws
     * IndexOutOfBoundsException, parts beyond the third are ignored, and a non-numeric part throws
     * NumberFormatException.
     */
    protected ApiVersion(@NonNull final String version) {
        String[] versionParts = version.split(DASH_DELIMITER); // 1.2.3-SNAPSHOT
        String versionCore = versionParts[0]; // 1.2.3
        var versionScheme = Arrays.stream(versionCore.split(DOT_DELIMITER))
                .map(Integer::parseInt)
                .toList();
        major = versionScheme.get(0);
        minor = versionScheme.get(1);
        patch = versionScheme.get(2);
    }

    public abstract boolean isCompatibleWith(final T other);

}
