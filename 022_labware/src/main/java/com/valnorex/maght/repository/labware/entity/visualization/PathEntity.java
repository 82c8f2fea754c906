/*
 * JPA entity for one row of VISUALIZATION_PATHS: a path's name, large-object shape and QR code
 * text that may load lazily, and a label placeholder. It links one-to-one to a labware
 * visualization and many-to-one to an alternative visualization. Both links cascade persist,
 * merge, refresh and detach but not remove. Both are kept out of Lombok's equals, hashCode and
 * toString, so those methods never touch the lazy associations.
 */
package com.valnorex.maght.repository.labware.entity.visualization;

import static jakarta.persistence.FetchType.LAZY;

import jakarta.persistence.Basic;
import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;

import java.util.Objects;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * New instances come from the builder or the no-args constructor; the all-args constructor is
 * private and exists for the builder.
 */
@Builder(toBuilder = true)
@Data
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
@Entity
@Table(name = "VISUALIZATION_PATHS")
public class PathEntity implements Comparable<PathEntity> {

  /**
   * Null until the persistence provider assigns a value on persist; compareTo relies on that null
   * to tell unsaved paths from stored ones.
   */
  @Id
  @GeneratedValue
  private Long pathId;

  private String name;

  /**
   * Large-object text with a lazy fetch hint, so the provider may defer loading it until first
   * read.
   */
  @Lob
  @Basic(fetch = LAZY)
  private String shape;

  @Lob
  @Basic(fetch = LAZY)
  private String qrCode;

  private String labelPlaceholder;

  @EqualsAndHashCode.Exclude
  @ToString.Exclude
  @OneToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH},
      fetch = FetchType.LAZY)
  @JoinColumn(name = "visualization_id", referencedColumnName = "visualization_id")
  private LabwareVisualizationEntity labwareVisualization;

  @EqualsAndHashCode.Exclude
  @ToString.Exclude
  @ManyToOne(fetch = LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH,
      CascadeType.DETACH})
  @JoinColumn(name = "alternative_id", referencedColumnName = "alternative_id")
  private AlternativeVisualizationEntity alternativeVisualization;

  @Override
  public int compareTo(final PathEntity that) {
    if (this == that) {
      return 0;
    }

    // Both ids present: plain numeric order, e.g. id 3 sorts before id 7.
    if (Objects.nonNull(pathId) && Objects.nonNull(that.pathId)) {
      return Long.compare(pathId, that.pathId);
    }
    // Exactly one id present: the stored path sorts first, e.g. id 5 against a null id returns -1.
    if (Objects.nonNull(pathId) != Objects.nonNull(that.pathId)) {
      return Objects.nonNull(pathId) ? -1 : 1;
    }

    // Neither has an id: identity hash codes separate distinct unsaved instances, so two new paths
    // can both sit in a sorted set; this order is not stable between runs.
    return Integer.compare(System.identityHashCode(this), System.identityHashCode(that));
  }

}
