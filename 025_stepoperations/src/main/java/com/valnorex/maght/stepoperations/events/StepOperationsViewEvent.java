/*
 * Sealed view event type whose only permitted subtype is OperationsUpdated.
 */
package com.valnorex.maght.stepoperations.events;

import com.valnorex.maght.coreui.view.ViewEvent;

public sealed interface StepOperationsViewEvent extends ViewEvent permits OperationsUpdated {
}
