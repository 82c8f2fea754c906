/*
 * Stores one plate map in PLATE_MAPS: the id and mapping link from BaseMapEntity plus the ids of
 * heater adapters the plate works with. Equality and toString take in the superclass's id and add
 * this list.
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
@Table(name = "PLATE_MAPS")
public class PlateMapEntity extends BaseMapEntity {

    /**
     * Kept as plain strings in order in PLATE_MAP_HEATER_ADAPTERS, joined on the map's id column;
     * they are not entity references.
     */
    @ElementCollection
    @CollectionTable(name = "PLATE_MAP_HEATER_ADAPTERS", joinColumns = @JoinColumn(name = "plateMapId", referencedColumnName = "id"))
    @Column(name = "heaterAdapterId")
    private List<String> compatibleHeaterAdapterIds;
}
