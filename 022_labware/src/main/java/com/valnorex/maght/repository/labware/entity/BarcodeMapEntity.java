/*
 * JPA entity for BARCODE_MAPS, extending BaseMapEntity. It stores its barcode elements as value
 * objects in the BARCODE_ELEMENTS table. toBuilder lets callers copy a map with changes, and
 * equality also compares the base class fields.
 */
package com.valnorex.maght.repository.labware.entity;

import com.valnorex.maght.repository.labware.entity.embeddable.BarcodeElement;

import jakarta.persistence.CollectionTable;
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
import lombok.experimental.SuperBuilder;

@Data
@EqualsAndHashCode(callSuper = true)
@SuperBuilder(toBuilder = true)
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
@Entity
@Table(name = "BARCODE_MAPS")
public class BarcodeMapEntity extends BaseMapEntity {

    /**
     * The elements have no identity of their own and are tied to a map through the barcodeMapId
     * column. An element collection loads lazily by default, which is why BarcodeMapDao
     * fetch-joins it.
     */
    @ElementCollection
    @CollectionTable(name = "BARCODE_ELEMENTS", joinColumns = @JoinColumn(name = "barcodeMapId", referencedColumnName = "id"))
    private List<BarcodeElement> barcodeElements;
}
