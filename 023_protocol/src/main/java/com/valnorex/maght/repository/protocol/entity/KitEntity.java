/*
 * Maps the KITS table: each kit has a string uuid key, a required name and a required item number.
 */
package com.valnorex.maght.repository.protocol.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder(toBuilder = true)
@Table(name = "KITS")
public class KitEntity {

    /**
     * No generated value, so the uuid must be set before saving.
     */
    @Id
    private String uuid;

    @Column(nullable = false)
    private String name;

    @Column(nullable = false)
    private String itemNumber;

}
