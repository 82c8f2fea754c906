/*
 * Records an in-place edit of an operation and carries no data.
 */
package com.valnorex.maght.stepoperations.change;

public record OperationEdited() implements StepChange {
}
