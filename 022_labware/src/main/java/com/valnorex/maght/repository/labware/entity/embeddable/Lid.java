/*
 * Embeddable lid description with a type id, a name and three float gripping and opening
 * measurements, all held in nullable wrapper types.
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
public class Lid {
    /**
     * Each column takes a lid prefix, so these fields stay distinct from the owning entity's own
     * columns, such as a name column.
     */
    @Column(name = "lidTypeId")
    private String typeId;

    @Column(name = "lidName")
    private String name;

    @Column(name = "lidGrippingBottomOffset")
    private Float grippingBottomOffset;

    @Column(name = "lidGrippingSpread")
    private Float grippingSpread;

    @Column(name = "lidOpeningSpread")
    private Float openingSpread;
}
