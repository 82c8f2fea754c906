/*
 * Has no fields, so its type alone signals that a temperature was defined.
 */
package com.valnorex.maght.addnewstep.events;

public record TemperatureDefined() implements AddNewStepViewEvent {

}
