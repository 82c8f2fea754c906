/*
 * Records one entry in a Footer's change history (author, comment, version number and date),
 * mapped to XML by Jackson.
 */
package com.valnorex.maght.labwarefilesmanagement.common;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;

import java.time.LocalDateTime;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor(access = AccessLevel.PRIVATE)
@NoArgsConstructor
@Builder
public class Modification {

    @JacksonXmlProperty(localName = "Author")
    private String author;

    @JacksonXmlProperty(localName = "Comment")
    private String comment;

    /**
     * Boxed, so an entry without a version element keeps null rather than 0.
     */
    @JacksonXmlProperty(localName = "ModificationVersion")
    private Integer modificationVersion;

    /**
     * Same text pattern as Header's LastModified, so both timestamps are written and parsed alike,
     * with no sub-second part.
     */
    @JacksonXmlProperty(localName = "ModificationDate")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd-MM-yyyy HH:mm:ss")
    private LocalDateTime modificationDate;

}
