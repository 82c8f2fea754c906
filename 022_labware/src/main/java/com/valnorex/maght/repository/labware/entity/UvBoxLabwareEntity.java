/*
 * Stores UV box labware in UV_BOX_LABWARES, adding height, spreads and gripping bottom offset, all
 * nullable, to the common labware columns.
 */
package com.valnorex.maght.repository.labware.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

@Entity
@Table(name = "UV_BOX_LABWARES")
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
public class UvBoxLabwareEntity extends BaseLabwareEntity {

    private Float height;
    private Float grippingSpread;
    private Float openingSpread;
    private Float grippingBottomOffset;

}
