/*
 * A negative previousOperationIndex makes the scrolling manager jump to the top.
 */
package com.valnorex.maght.stepoperations.change;

public record OperationDeleted(int previousOperationIndex) implements StepChange {
}
