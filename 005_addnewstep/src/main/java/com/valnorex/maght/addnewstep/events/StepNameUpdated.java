/*
 * Has no fields, so its type alone signals that the step name changed.
 */
package com.valnorex.maght.addnewstep.events;

public record StepNameUpdated() implements AddNewStepViewEvent {

}
