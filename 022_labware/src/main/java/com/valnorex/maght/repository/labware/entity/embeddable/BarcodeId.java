/*
 * Embeddable, serializable value pairing a labware type id with a scanning location; Lombok
 * generates equals and hashCode from both fields.
 */
package com.valnorex.maght.repository.labware.entity.embeddable;

import com.valnorex.maght.labwarefilesmanagement.barcode.BarcodeScanningLocation;

import jakarta.persistence.Embeddable;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Embeddable
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class BarcodeId implements Serializable {
    /**
     * The serialVersionUID is fixed, so serialized forms stay compatible while the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = -2287735324835939844L;

    private String labwareTypeId;

    /**
     * The enum is stored as its constant name, so renaming a constant changes stored values but
     * reordering does not.
     */
    @Enumerated(EnumType.STRING)
    private BarcodeScanningLocation scanningLocation;
}
