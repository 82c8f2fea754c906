/*
 * Counterpart record to ReorderingCanceled, also empty and also created through Lombok's builder.
 */
package com.valnorex.maght.protocolcreationframe.events.external;

import com.valnorex.maght.coreui.view.ExternalEvent;

import lombok.Builder;

@Builder
public record ReorderingConfirmed() implements ExternalEvent {
}
