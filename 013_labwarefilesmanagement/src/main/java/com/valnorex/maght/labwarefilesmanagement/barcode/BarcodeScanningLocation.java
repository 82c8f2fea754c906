/*
 * Names the six locations where barcode scanning can happen.
 */
package com.valnorex.maght.labwarefilesmanagement.barcode;

public enum BarcodeScanningLocation {
    HOTEL, SLIDER, PREP_COVER_HOLDER, MAGNET_HEAD_HOLDER, HEATER_ADAPTER_PLATFORM, UV_BOX_PLATFORM
}
