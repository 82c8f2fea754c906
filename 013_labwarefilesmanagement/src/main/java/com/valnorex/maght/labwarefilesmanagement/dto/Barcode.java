/*
 * Mutable barcode settings of one labware type, created empty and filled through setters: scanning
 * location, offset and spread, a barcode map id, an article identifier and a scan area.
 */
package com.valnorex.maght.labwarefilesmanagement.dto;

import com.valnorex.maght.labwarefilesmanagement.barcode.BarcodeScanningLocation;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Barcode {

    private String labwareTypeId;
    private BarcodeScanningLocation scanningLocation;
    private String barcodeMapId;
    private String articleIdentifier;
    private Float scanningOffset;
    private Float scanningSpread;
    private BarcodeScanArea scanArea;

}
