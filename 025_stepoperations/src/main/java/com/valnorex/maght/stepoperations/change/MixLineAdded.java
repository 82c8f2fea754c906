/*
 * Records a mix line added under the operation at operationIndex.
 */
package com.valnorex.maght.stepoperations.change;

public record MixLineAdded(int operationIndex) implements StepChange {
}
