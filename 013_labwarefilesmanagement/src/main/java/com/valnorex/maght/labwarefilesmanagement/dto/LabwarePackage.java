package com.valnorex.maght.labwarefilesmanagement.dto;

import com.valnorex.maght.core.dto.FileResource;

import java.util.List;

import lombok.Data;

/**
 * A labware version with its labware files and mapping files, as read from an imported package.
 */
@Data
public class LabwarePackage {

    private final String version;
    private final List<FileResource> labwareFiles;
    private final List<FileResource> labwareMappingFiles;

}
