/*
 * A mutable holder that the package reader fills. Language files build up in insertion order in
 * the list returned by the getter, and the info file stays null until it is set.
 */
package com.valnorex.maght.io.languagepackage;

import com.valnorex.maght.core.dto.FileResource;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
public class LanguagePackage {

    private final List<FileResource> languageFiles = new ArrayList<>();

    @Setter
    private FileResource infoFile;

    public void addLanguageFile(FileResource languageFile) {
        languageFiles.add(languageFile);
    }
}
