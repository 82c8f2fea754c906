/*
 * Carries the descriptive metadata at the top of a labware file (abstract, author, editable flag
 * and last-modified time), mapped to XML elements by Jackson.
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
public class Header {

    /**
     * Java forbids a field named abstract, so localName maps this field to the Abstract element.
     */
    @JacksonXmlProperty(localName = "Abstract")
    private String abstraction;

    @JacksonXmlProperty(localName = "Author")
    private String author;

    @JacksonXmlProperty(localName = "Editable")
    private Boolean editable;

    /**
     * Read and written as day-month-year text with 24-hour time to the second and no zone; text in
     * another shape fails to parse.
     */
    @JacksonXmlProperty(localName = "LastModified")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd-MM-yyyy HH:mm:ss")
    private LocalDateTime lastModified;

}
