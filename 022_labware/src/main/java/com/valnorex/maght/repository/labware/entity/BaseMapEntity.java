package com.valnorex.maght.repository.labware.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.MappedSuperclass;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.SuperBuilder;

/**
 * Common part of the maps of the mapping file. The link to the mapping stays out of equality and
 * toString.
 */
@MappedSuperclass
@Getter
@Setter
@SuperBuilder(toBuilder = true)
@NoArgsConstructor
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
@ToString(onlyExplicitlyIncluded = true)
public abstract class BaseMapEntity {

    @Id
    @Column(name = "id")
    @EqualsAndHashCode.Include
    @ToString.Include
    private String id;

    @ManyToOne
    private LabwareMappingEntity labwareMappingEntity;

}
