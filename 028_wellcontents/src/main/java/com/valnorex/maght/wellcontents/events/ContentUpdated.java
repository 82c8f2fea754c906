/*
 * View event carrying the list of plate contents to show after an update.
 */
package com.valnorex.maght.wellcontents.events;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;

import java.util.List;

public record ContentUpdated(List<PlateContent> plateContents) implements WellContentsViewEvent {
}
