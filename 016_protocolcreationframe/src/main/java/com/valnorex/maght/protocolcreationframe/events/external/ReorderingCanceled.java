/*
 * Empty ExternalEvent record; Lombok's @Builder adds a static builder() that creates instances.
 */
package com.valnorex.maght.protocolcreationframe.events.external;

import com.valnorex.maght.coreui.view.ExternalEvent;

import lombok.Builder;

@Builder
public record ReorderingCanceled() implements ExternalEvent {
}
