/*
 * Binds the labware.defaultVersion setting to an immutable holder that callers read through its
 * generated getter.
 */
package com.valnorex.maght.repository.labware.config;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.boot.context.properties.ConfigurationProperties;

@Getter
@AllArgsConstructor
@ConfigurationProperties(prefix = "labware")
public class DefaultLabwareConfig {

    private final String defaultVersion;
}
