/*
 * Field-less record event; records are implicitly final, satisfying sealing.
 */
package com.valnorex.maght.addstepoperations.events;

public record OperationsDefined() implements AddStepOperationsViewEvent {

}
