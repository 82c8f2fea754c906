/*
 * Final, as a permitted subtype of the sealed event interface requires.
 */
package com.valnorex.maght.addstepoperations.events;

public final class OperationsChanged implements AddStepOperationsViewEvent {

}
