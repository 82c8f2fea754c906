/*
 * Change for moving to operation operationIndex; the external event of the same name holds an
 * Operation instead.
 */
package com.valnorex.maght.stepoperations.change;

public record NavigatedToOperation(int operationIndex) implements StepChange {
}
