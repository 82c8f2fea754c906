/*
 * Records the position at which an operation was added.
 */
package com.valnorex.maght.addstepoperations.change;

public record OperationsAddedChange(int index) implements OperationsChange {

}
