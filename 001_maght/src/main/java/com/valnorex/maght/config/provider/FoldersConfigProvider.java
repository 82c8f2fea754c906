/*
 * Supplies the screenshots folder path and the language package folder path as strings.
 */
package com.valnorex.maght.config.provider;

public interface FoldersConfigProvider {

    String getScreenshotsPath();

    String getLanguagePackagePath();
}
