/*
 * Embeddable value holding an id with begin and end indexes; Lombok generates the accessors and
 * the builder.
 */
package com.valnorex.maght.repository.labware.entity.embeddable;

import jakarta.persistence.Embeddable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * With toBuilder set, an existing element can be copied with some fields changed.
 */
@Embeddable
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class BarcodeElement {
    private String id;
    private Integer beginIndex;
    private Integer endIndex;
}
