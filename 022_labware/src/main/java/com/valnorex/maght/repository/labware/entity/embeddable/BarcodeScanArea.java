/*
 * Embeddable holding the start and end X and Y coordinates of a scan area as nullable integers.
 */
package com.valnorex.maght.repository.labware.entity.embeddable;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Embeddable
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class BarcodeScanArea {

    /**
     * Each column name carries a scanArea prefix, so these fields stay distinct from other columns
     * in the owning entity's table.
     */
    @Column(name = "scanAreaStartX")
    private Integer startX;

    @Column(name = "scanAreaStartY")
    private Integer startY;

    @Column(name = "scanAreaEndX")
    private Integer endX;

    @Column(name = "scanAreaEndY")
    private Integer endY;

}
