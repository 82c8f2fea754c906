/*
 * Binds folders.* configuration properties into an immutable holder for the screenshots and
 * language package paths, set through its constructor.
 */
package com.valnorex.maght.config;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import org.springframework.boot.context.properties.ConfigurationProperties;

@RequiredArgsConstructor
@ConfigurationProperties(prefix = "folders")
@Getter
public class FoldersConfigProperties {
    private final String screenshotsPath;
    private final String languagePackagePath;
}
