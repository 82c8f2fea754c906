/*
 * Records a change to the step details and carries no data.
 */
package com.valnorex.maght.stepoperations.change;

public record UpdatedStepDetails() implements StepChange {
}
