/*
 * Mutable rectangle given by start and end X and Y integers, each of which may be null.
 */
package com.valnorex.maght.labwarefilesmanagement.dto;

import lombok.Data;

@Data
public class BarcodeScanArea {

    private Integer startX;
    private Integer startY;
    private Integer endX;
    private Integer endY;

}
