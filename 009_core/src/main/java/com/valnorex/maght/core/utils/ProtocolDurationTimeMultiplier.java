package com.valnorex.maght.core.utils;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * How often a protocol runs: once, or twice with a second batch.
 */
@Getter
@RequiredArgsConstructor
public enum ProtocolDurationTimeMultiplier {
    SINGLE(1),
    DOUBLE(2);

    private final int value;
}
