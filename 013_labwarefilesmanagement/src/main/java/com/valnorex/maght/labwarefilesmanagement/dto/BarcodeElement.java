/*
 * Immutable element id paired with a begin index and an end index.
 */
package com.valnorex.maght.labwarefilesmanagement.dto;

public record BarcodeElement(String id, int beginIndex, int endIndex) {
}
