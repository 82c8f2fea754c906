/*
 * JPA mapped superclass that gives each labware entity table its type id key, name, version,
 * embedded header and modification set. Lombok adds accessors, an inheritable builder and the
 * no-argument constructor JPA needs, and toString shows only the id and name.
 */
package com.valnorex.maght.repository.labware.entity;

import com.valnorex.maght.repository.labware.entity.embeddable.Header;
import com.valnorex.maght.repository.labware.entity.embeddable.Modification;

import jakarta.persistence.ElementCollection;
import jakarta.persistence.Embedded;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;

import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * Common columns of every labware type. Equality is by type id only.
 */
@MappedSuperclass
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@ToString(onlyExplicitlyIncluded = true)
public abstract class BaseLabwareEntity {

    /**
     * Primary key and sole equality field: two entities with the same typeId are equal even if
     * every other column differs.
     */
    @Id
    @EqualsAndHashCode.Include
    @ToString.Include
    private String typeId;

    @ToString.Include
    private String name;

    private Integer labwareVersion;

    @Embedded
    private Header header;

    /**
     * Kept in a separate collection table as embeddable values, not as entities.
     */
    @ElementCollection
    private Set<Modification> modifications;

}
