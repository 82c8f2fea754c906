/*
 * Has no fields, so its type alone signals that the step was saved.
 */
package com.valnorex.maght.addnewstep.events;

public record StepSaved() implements AddNewStepViewEvent {

}
