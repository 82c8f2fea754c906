package com.valnorex.maght.protocolsteps.events.external;

import com.valnorex.maght.coreui.view.ExternalEvent;

import lombok.Builder;

/**
 * Event for cancel reordering elements
 * 
 */
@Builder
public record ReorderingCanceled() implements ExternalEvent{

}
