/*
 * Records an operation added at operationIndex.
 */
package com.valnorex.maght.stepoperations.change;

public record OperationAdded(int operationIndex) implements StepChange {
}
