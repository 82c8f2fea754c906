/*
 * External event that wraps one WellContentsData snapshot. It is built with a builder.
 */
package com.valnorex.maght.addnewstep.events.external;

import com.valnorex.maght.configuration.protocol.config.context.utils.WellContentsData;
import com.valnorex.maght.coreui.view.ExternalEvent;

import lombok.Builder;

@Builder
public record WellContentsDataChanged(WellContentsData wellContentsData) implements ExternalEvent {

}
