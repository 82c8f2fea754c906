/*
 * JPA entity that groups the alternative path visualizations belonging to one labware
 * visualization. This side holds the visualization_id foreign key to LabwareVisualizationEntity.
 * Each PathEntity in the set points back to this group through its alternativeVisualization field.
 * Every operation cascades along both associations, and both load lazily.
 */
package com.valnorex.maght.repository.labware.entity.visualization;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import java.util.Set;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "ALTERNATIVE_VISUALIZATION")
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class AlternativeVisualizationEntity {
    @Id
    @GeneratedValue
    @Column(name = "alternative_id")
    private Long alternativeId;

    /**
     * Because of mappedBy, PathEntity.alternativeVisualization owns this join. Adding a path only
     * to this set does not link it in the database unless that field is also set.
     */
    @OneToMany(mappedBy = "alternativeVisualization", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private Set<PathEntity> visualizations;

    /**
     * This is the owning side of the link. LabwareVisualizationEntity.alternativeVisualizations
     * maps back to it with mappedBy.
     */
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @JoinColumn(name = "visualization_id", referencedColumnName = "visualization_id")
    private LabwareVisualizationEntity labwareVisualization;
}
