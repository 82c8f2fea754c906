/*
 * Supplies the resource file names from StringsResources.RESOURCES_FILES, returning that same
 * array on each call rather than a copy.
 */
package com.valnorex.maght.config.provider;

import com.valnorex.maght.StringsResources;

import org.springframework.stereotype.Component;

@Component
public class EditorResourcesFilesNamesProvider implements ResourcesFilesNamesProvider {
    @Override
    public String[] provide() {
        return StringsResources.RESOURCES_FILES;
    }
}
