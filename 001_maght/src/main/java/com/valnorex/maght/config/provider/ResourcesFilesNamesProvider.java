/*
 * Supplies an array of resource file names; the contents are up to each implementation.
 */
package com.valnorex.maght.config.provider;

public interface ResourcesFilesNamesProvider {

    String[] provide();
}
