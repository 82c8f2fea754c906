/*
 * Sealed, so only the three listed records can implement it, and a switch over it can be
 * exhaustive.
 */
package com.valnorex.maght.addnewstep.events;

import com.valnorex.maght.coreui.view.ViewEvent;

public sealed interface AddNewStepViewEvent extends ViewEvent permits StepNameUpdated, StepSaved, TemperatureDefined {

}
