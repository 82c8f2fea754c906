/*
 * External event wrapping changed well contents data; Lombok's @Builder generates a builder for
 * creating it.
 */
package com.valnorex.maght.wellcontents.events.external;

import com.valnorex.maght.configuration.protocol.config.context.utils.WellContentsData;
import com.valnorex.maght.coreui.view.ExternalEvent;

import lombok.Builder;

@Builder
public record WellContentsDataChanged(WellContentsData wellContentsData) implements ExternalEvent {

}
