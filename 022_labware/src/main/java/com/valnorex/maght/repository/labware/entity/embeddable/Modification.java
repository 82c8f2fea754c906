/*
 * Embeddable record of who changed something, a free-text comment, a version number and when. Its
 * columns are stored in the owning entity's table. Instances come from the builder or the no-arg
 * constructor.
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
public class Modification {
    private String author;
    private String comment;
    private Integer version;
    /**
     * Pins the column type to TIMESTAMP in generated schema instead of leaving the choice to the
     * provider.
     */
    @Column(columnDefinition="TIMESTAMP")
    private LocalDateTime changeDate;
}
