package com.valnorex.maght.events;

import com.valnorex.maght.coreui.view.ViewEvent;

/**
 * Event to notify when prep cover is saved.
 **/
public record PrepCoverSaved() implements ViewEvent {

}
