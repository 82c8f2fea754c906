/*
 * Immutable settings bound from the mag-mixing properties. ignoreUnknownFields = false makes
 * binding fail if that prefix holds an unrecognised key.
 */
package com.valnorex.maght.configuration.protocol.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Getter
@AllArgsConstructor
@ConfigurationProperties(prefix = "mag-mixing", ignoreUnknownFields = false)
public final class MagMixingConstants {
    /**
     * Boxed types are left null when the property is absent.
     */
    private final Integer intervalInSeconds;

    private final Integer swirlIntervalInSeconds;

    private final Double synchronizedMovementSpeed;

    private final Integer topSwirlPosition;
}
