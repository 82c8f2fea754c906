/*
 * Immutable pairing of a map id with its ordered BarcodeElement list.
 */
package com.valnorex.maght.labwarefilesmanagement.dto;

import java.util.List;

public record BarcodeMap(String id, List<BarcodeElement> elements) {
}
