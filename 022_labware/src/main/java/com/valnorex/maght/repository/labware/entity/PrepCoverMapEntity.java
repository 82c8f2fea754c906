/*
 * Stores one prep cover map in PREP_COVER_MAPS: the id and mapping link from BaseMapEntity plus
 * the plate ids and magnet head ids the prep cover works with. Equality and toString cover the
 * superclass's id and both lists.
 */
package com.valnorex.maght.repository.labware.entity;

import jakarta.persistence.CollectionTable;
import jakarta.persistence.Column;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Entity;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.Table;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@SuperBuilder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
@Entity
@Table(name = "PREP_COVER_MAPS")
public class PrepCoverMapEntity extends BaseMapEntity {

    /**
     * Plate ids sit in PREP_COVER_MAP_PLATES, one row per id, joined on the map's id column; they
     * are strings, not entity links.
     */
    @ElementCollection
    @CollectionTable(name = "PREP_COVER_MAP_PLATES", joinColumns = @JoinColumn(name = "prepCoverMapId", referencedColumnName = "id"))
    @Column(name = "plateId")
    private List<String> compatiblePlateIds;

    /**
     * Same layout for magnet heads, in PREP_COVER_MAP_MAGNET_HEADS under the magnetHeadId column.
     */
    @ElementCollection
    @CollectionTable(name = "PREP_COVER_MAP_MAGNET_HEADS", joinColumns = @JoinColumn(name = "prepCoverMapId", referencedColumnName = "id"))
    @Column(name = "magnetHeadId")
    private List<String> compatibleMagnetHeadIds;
}
