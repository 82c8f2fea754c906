/*
 * Records a mix line removed from the operation at operationIndex.
 */
package com.valnorex.maght.stepoperations.change;

public record MixLineDeleted(int operationIndex) implements StepChange {
}
