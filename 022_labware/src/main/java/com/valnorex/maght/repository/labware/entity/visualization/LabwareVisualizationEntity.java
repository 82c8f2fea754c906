/*
 * JPA entity for a labware visualization, linked to one default path, one group of alternative
 * paths and the plate labware that use it. It holds none of these foreign keys; each is mapped
 * back from the other entity's field. Equality, hash code and toString use only the generated id.
 * compareTo orders by id and falls back to the default path when neither side has an id yet.
 */
package com.valnorex.maght.repository.labware.entity.visualization;

import com.valnorex.maght.repository.labware.entity.PlateLabwareEntity;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import java.util.Objects;
import java.util.Set;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Table(name = "LABWARE_VISUALIZATIONS")
@Data
@Builder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
@ToString(onlyExplicitlyIncluded = true)
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class LabwareVisualizationEntity implements Comparable<LabwareVisualizationEntity> {
    /**
     * As the only field in equals and hashCode, two unsaved instances whose ids are both null are
     * equal.
     */
    @Id
    @GeneratedValue
    @Column(name = "visualization_id")
    @ToString.Include
    @EqualsAndHashCode.Include
    private Long visualizationId;

    @OneToOne(mappedBy = "labwareVisualization", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private PathEntity defaultVisualization;

    @OneToOne(mappedBy = "labwareVisualization", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    private AlternativeVisualizationEntity alternativeVisualizations;

    /**
     * With orphanRemoval, a PlateLabwareEntity removed from this set is deleted, not merely
     * unlinked.
     */
    @OneToMany(mappedBy = "labwareVisualization", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<PlateLabwareEntity> plateLabwareEntity;

    @Override
    public int compareTo(LabwareVisualizationEntity that) {
        if (this == that) {
            return 0;
        }
        // If only one side has an id, the side with an id sorts first.
        if (Objects.nonNull(this.visualizationId) && Objects.nonNull(that.visualizationId)) {
            // Example: ids 3 and 7 give a negative result, so 3 sorts before 7.
            return Long.compare(this.visualizationId, that.visualizationId);
        }
        if (Objects.nonNull(this.visualizationId) != Objects.nonNull(that.visualizationId)) {
            return Objects.nonNull(this.visualizationId) ? -1 : 1;
        }
        // Without ids on both sides, order by the default visualization, missing ones first
        if (Objects.isNull(this.defaultVisualization) || Objects.isNull(that.defaultVisualization)) {
            // If both are null they compare equal. If only this side lacks one, it gets -1.
            if (this.defaultVisualization == that.defaultVisualization) {
                return 0;
            }
            return Objects.isNull(this.defaultVisualization) ? -1 : 1;
        }
        // Both paths are present here, so the order comes from PathEntity's own compareTo.
        return this.defaultVisualization.compareTo(that.defaultVisualization);
    }

}
