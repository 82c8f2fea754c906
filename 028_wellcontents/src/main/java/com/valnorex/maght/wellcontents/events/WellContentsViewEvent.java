/*
 * Sealed view event type whose only permitted implementation is ContentUpdated.
 */
package com.valnorex.maght.wellcontents.events;

import com.valnorex.maght.coreui.view.ViewEvent;

public sealed interface WellContentsViewEvent extends ViewEvent permits ContentUpdated {
}
