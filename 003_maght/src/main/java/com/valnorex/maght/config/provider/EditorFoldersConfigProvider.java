/*
 * Adapts the bound FoldersConfigProperties to the FoldersConfigProvider interface. Each folder
 * path is passed through unchanged, so callers depend on the interface rather than on the property
 * holder.
 */
package com.valnorex.maght.config.provider;

import com.valnorex.maght.config.FoldersConfigProperties;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class EditorFoldersConfigProvider implements FoldersConfigProvider {
    private final FoldersConfigProperties foldersConfigProperties;

    @Override
    public String getScreenshotsPath() {
        return foldersConfigProperties.getScreenshotsPath();
    }

    @Override
    public String getLanguagePackagePath() {
        return foldersConfigProperties.getLanguagePackagePath();
    }
}
