/*
 * Binds the application.version property through the single constructor and returns it unchanged
 * from provideVersion, so the version comes from configuration.
 */
package com.valnorex.maght.config;

import com.valnorex.maght.core.providers.AppVersionProvider;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.springframework.boot.context.properties.ConfigurationProperties;

@AllArgsConstructor
@Getter
@ConfigurationProperties(prefix = "application")
public class AppVersionProviderImpl implements AppVersionProvider {

    private final String version;

    @Override
    public String provideVersion() {
        return version;
    }
}
