/*
 * External event naming the Operation navigated to, by object rather than by index.
 */
package com.valnorex.maght.stepoperations.events.external;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.coreui.view.ExternalEvent;

public record NavigatedToOperation(Operation operation) implements ExternalEvent {
}
