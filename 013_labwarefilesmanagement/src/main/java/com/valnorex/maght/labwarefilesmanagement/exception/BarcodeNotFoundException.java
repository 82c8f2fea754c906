/*
 * Unchecked exception whose message names the labware type and barcode scanning location for which
 * no barcode was found.
 */
package com.valnorex.maght.labwarefilesmanagement.exception;

import com.valnorex.maght.labwarefilesmanagement.barcode.BarcodeScanningLocation;

public class BarcodeNotFoundException extends RuntimeException {

    public static final String ERROR_MESSAGE = "Barcode not found for labware type %s and scanning location %s";

    public BarcodeNotFoundException(final String labwareType, final BarcodeScanningLocation scanningLocation) {
        // The scanning location is rendered in the message through its toString.
        super(String.format(ERROR_MESSAGE, labwareType, scanningLocation));
    }

}
