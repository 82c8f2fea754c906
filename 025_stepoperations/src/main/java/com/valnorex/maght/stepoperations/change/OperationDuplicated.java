/*
 * Records a duplication; operationIndex is the node scrolled to.
 */
package com.valnorex.maght.stepoperations.change;

public record OperationDuplicated(int operationIndex) implements StepChange {
}
