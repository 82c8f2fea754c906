/*
 * JPA entity for a BARCODES row, identified by the embedded composite BarcodeId and holding scan
 * settings plus an embedded scan area. Lombok supplies accessors, equality over all fields, a
 * builder, and the no-argument constructor JPA needs.
 */
package com.valnorex.maght.repository.labware.entity;

import com.valnorex.maght.repository.labware.entity.embeddable.BarcodeId;
import com.valnorex.maght.repository.labware.entity.embeddable.BarcodeScanArea;

import jakarta.persistence.Embedded;
import jakarta.persistence.EmbeddedId;
import jakarta.persistence.Entity;
import jakarta.persistence.Table;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Entity
@Builder
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
@Table(name = "BARCODES")
public class BarcodeEntity {

    @EmbeddedId
    private BarcodeId barcodeId;
    /**
     * This is a plain column with no declared relationship, so the link to a barcode map is kept
     * by id value alone.
     */
    private String barcodeMapId;

    private String articleIdentifier;
    /**
     * Boxed Float types let these columns hold null.
     */
    private Float scanningOffset;
    private Float scanningSpread;
    @Embedded
    private BarcodeScanArea scanArea;
}
