/*
 * External event that carries a single WellContentsData value and can be built through a Lombok
 * builder.
 */
package com.valnorex.maght.addnewplate.events.external;

import com.valnorex.maght.configuration.protocol.config.context.utils.WellContentsData;
import com.valnorex.maght.coreui.view.ExternalEvent;

import lombok.Builder;

/**
 * Lombok generates builder().wellContentsData(data).build() as an alternative to the record
 * constructor.
 */
@Builder
public record WellContentsDataChanged(WellContentsData wellContentsData)
  implements ExternalEvent {

}
