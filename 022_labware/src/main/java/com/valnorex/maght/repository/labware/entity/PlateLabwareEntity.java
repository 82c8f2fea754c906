/*
 * JPA entity for plate labware in PLATE_LABWARES: dimensions, safety gaps, offsets, well depth and
 * count, and volume limits as nullable columns on top of the common labware ones. The lid is
 * embedded, loading positions and function types live in their own tables keyed by plateTypeId,
 * height-volume points are owned child rows, and a visualization is joined by visualization_id.
 */
package com.valnorex.maght.repository.labware.entity;

import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateLoadingPosition;
import com.valnorex.maght.repository.labware.entity.embeddable.Lid;
import com.valnorex.maght.repository.labware.entity.visualization.LabwareVisualizationEntity;

import jakarta.persistence.CascadeType;
import jakarta.persistence.CollectionTable;
import jakarta.persistence.Column;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Embedded;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.Set;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * Collections are Sets because findAllPlates fetch-joins several of them at once.
 */
@Entity
@Table(name = "PLATE_LABWARES")
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
public class PlateLabwareEntity extends BaseLabwareEntity {

    private Float height;
    private Float grippingSpread;
    private Float openingSpread;
    private Float topSafetyGap;
    private Float bottomSafetyGap;
    private Float wellBottomOffset;
    private Float grippingBottomOffset;
    private Float prepCoverPickupOffset;
    private Float wellDepth;
    /**
     * Volume limits and the well count are whole numbers, while the dimensions above are Float.
     */
    private Integer volumeMax;
    private Integer volumeMin;
    private Integer wells;

    @Embedded
    private Lid lid;

    /**
     * Enum values are stored by name, so reordering the enum constants leaves the stored rows
     * readable; renaming a constant would not.
     */
    @ElementCollection
    @Enumerated(EnumType.STRING)
    @CollectionTable(name = "PLATE_LOADING_POSITIONS", joinColumns = @JoinColumn(name = "plateTypeId"))
    @Column(name = "loadingPosition")
    private Set<PlateLoadingPosition> loadingPositions;

    /**
     * Same layout as the loading positions, in PLATE_FUNCTION_TYPES under the functionType column.
     */
    @ElementCollection
    @Enumerated(EnumType.STRING)
    @CollectionTable(name = "PLATE_FUNCTION_TYPES", joinColumns = @JoinColumn(name = "plateTypeId"))
    @Column(name = "functionType")
    private Set<PlateFunctionType> functionTypes;

    /**
     * Points belong to this plate: saving or deleting it cascades to them, and a point removed
     * from the set is deleted. Each point's plateLabwareEntity is the owning side, so it must be
     * set for the plateTypeId column to be filled.
     */
    @OneToMany(mappedBy = "plateLabwareEntity", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<HeightVolumeEntity> heightVolumeCurve;

    /**
     * Many plates may reference one visualization; with cascade ALL, persist and merge on the
     * plate also reach the visualization.
     */
    @ManyToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "visualization_id")
    private LabwareVisualizationEntity labwareVisualization;

}
