/*
 * External event that carries the single operation that navigation targeted.
 */
package com.valnorex.maght.addnewstep.events.external;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.coreui.view.ExternalEvent;

public record NavigatedToOperation(Operation operation) implements ExternalEvent {

}
