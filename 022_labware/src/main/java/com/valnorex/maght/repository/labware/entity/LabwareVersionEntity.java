/*
 * One-column table whose rows are labware version strings used as keys. The all-arguments
 * constructor is private, so code builds instances through the builder or the no-argument
 * constructor JPA uses.
 */
package com.valnorex.maght.repository.labware.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "LABWARE_VERSION")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class LabwareVersionEntity {

    @Id
    private String version;

}
