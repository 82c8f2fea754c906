/*
 * Carries a file path and implements ViewEvent directly, outside the sealed frame event set.
 */
package com.valnorex.maght.protocolcreationframe.events;

import com.valnorex.maght.coreui.view.ViewEvent;

public record FileAlreadyExistsViewEvent(String filePath) implements ViewEvent {
}
