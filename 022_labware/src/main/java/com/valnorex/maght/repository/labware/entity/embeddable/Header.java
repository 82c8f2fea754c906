/*
 * Embeddable metadata block with abstract text, author, editable flag and last-modified time;
 * toBuilder allows copying it with changes.
 */
package com.valnorex.maght.repository.labware.entity.embeddable;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.time.LocalDateTime;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Embeddable
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class Header {

    /**
     * The field maps to a column named abstract, since abstract is a Java keyword and cannot be a
     * field name.
     */
    @Column(name = "abstract")
    private String abstraction;
    private String author;
    private Boolean editable;
    @Column(columnDefinition = "TIMESTAMP")
    private LocalDateTime lastModified;
    
}
