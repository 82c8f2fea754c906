/*
 * JPA entity for the stored labware mapping, holding version, header and modifications like a
 * labware entity, plus three child lists of plate, prep cover and barcode maps. Equality and
 * toString use only the id.
 */
package com.valnorex.maght.repository.labware.entity;

import com.valnorex.maght.repository.labware.entity.embeddable.Header;
import com.valnorex.maght.repository.labware.entity.embeddable.Modification;

import jakarta.persistence.CascadeType;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Embedded;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;

import java.util.List;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * The stored mapping file. There is only one, always with id 1.
 */
@Entity
@Table(name = "LABWARE_MAPPINGS")
@Getter
@Setter
@NoArgsConstructor
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@ToString(onlyExplicitlyIncluded = true)
public class LabwareMappingEntity {

    /**
     * Short key; equality rests on it alone, so two instances with the same id are equal whatever
     * their lists hold.
     */
    @Id
    @EqualsAndHashCode.Include
    @ToString.Include
    private Short id;

    private Integer labwareVersion;

    @Embedded
    private Header header;

    @ElementCollection
    private Set<Modification> modifications;

    /**
     * Each of the three lists is owned by this mapping: saving or deleting it cascades to the
     * maps, and a map dropped from a list is deleted as an orphan. The map's labwareMappingEntity
     * field is the owning side, so it must point back here for the foreign key to be written.
     */
    @OneToMany(mappedBy = "labwareMappingEntity", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PlateMapEntity> plateMapEntities;

    @OneToMany(mappedBy = "labwareMappingEntity", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PrepCoverMapEntity> prepCoverMapEntities;

    @OneToMany(mappedBy = "labwareMappingEntity", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BarcodeMapEntity> barcodeMapEntities;

}
