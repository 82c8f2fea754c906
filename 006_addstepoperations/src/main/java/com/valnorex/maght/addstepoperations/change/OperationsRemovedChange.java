/*
 * Records the index of the operation preceding a removed one.
 */
package com.valnorex.maght.addstepoperations.change;

public record OperationsRemovedChange(int previousOperationIndex) implements OperationsChange {

}
