package com.valnorex.maght.repository.labware.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * One point of a plate's height-volume curve. The generated id and the plate stay out of
 * equality, so unsaved points can be collected in a set.
 */
@Entity
@Table(name = "HEIGHT_VOLUME_ITEMS")
@Data
@NoArgsConstructor
public class HeightVolumeEntity {

    @Id
    @GeneratedValue
    @EqualsAndHashCode.Exclude
    private Long id;

    private Float height;
    private Float volume;

    @ManyToOne
    @JoinColumn(name = "plateTypeId")
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private PlateLabwareEntity plateLabwareEntity;

}
