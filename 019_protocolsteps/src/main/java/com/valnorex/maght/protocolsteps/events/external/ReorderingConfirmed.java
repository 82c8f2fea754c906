package com.valnorex.maght.protocolsteps.events.external;

import com.valnorex.maght.coreui.view.ExternalEvent;

import lombok.Builder;

/**
 * Event for confirm reordering elements
 * 
 */
@Builder
public record ReorderingConfirmed() implements ExternalEvent{

}
