/*
 * Base data for labware that can be lifted: a name, a height, gripping and opening spreads, and
 * barcodes. Lombok supplies getters, value equality and a builder that subclasses extend, and the
 * single method finds a barcode by scanning location.
 */
package com.valnorex.maght.configuration.protocol.labware;

import com.valnorex.maght.labwarefilesmanagement.barcode.BarcodeScanningLocation;
import com.valnorex.maght.labwarefilesmanagement.dto.Barcode;
import com.valnorex.maght.labwarefilesmanagement.exception.BarcodeNotFoundException;

import java.util.List;
import java.util.Objects;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.experimental.SuperBuilder;

@SuperBuilder(toBuilder = true)
@Getter
@EqualsAndHashCode
public abstract class LiftableLabware {
    private String name;
    private Float height;
    private Float grippingSpread;
    private Float openingSpread;
    private List<Barcode> barcodes;

    public Barcode getBarcodeByScanningLocation(final BarcodeScanningLocation scanningLocation) {
        // A null barcode list and a list with no barcode for the location both throw the same
        // BarcodeNotFoundException, so this method never returns null.
        if (Objects.isNull(barcodes)) {
            throw new BarcodeNotFoundException(name, scanningLocation);
        }
        // Locations are compared with ==, and when several barcodes share a location the first one
        // in list order wins.
        return barcodes.stream()
            .filter(barcode -> barcode.getScanningLocation() == scanningLocation)
            .findFirst()
            .orElseThrow(() -> new BarcodeNotFoundException(name, scanningLocation));
    }

}
