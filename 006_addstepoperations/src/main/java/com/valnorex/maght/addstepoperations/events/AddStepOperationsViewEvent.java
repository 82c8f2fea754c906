/*
 * Sealed view event type that permits only OperationsDefined and OperationsChanged.
 */
package com.valnorex.maght.addstepoperations.events;

import com.valnorex.maght.coreui.view.ViewEvent;

public sealed interface AddStepOperationsViewEvent extends ViewEvent
        permits OperationsDefined, OperationsChanged {

}
