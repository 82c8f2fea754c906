/*
 * Stores magnet head labware in MAGNET_HEAD_LABWARES, adding base and magnet head heights, both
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
@Table(name = "MAGNET_HEAD_LABWARES")
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
public class MagnetHeadLabwareEntity extends BaseLabwareEntity {

    private Float baseHeight;
    private Float magnetHeadHeight;

}
