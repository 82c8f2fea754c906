/*
 * Labels a pending plate as either an element plate or a base plate.
 */
package com.valnorex.maght.configuration.protocol.loading;

public enum PlateType {
    PLATE, BASE_PLATE
}
