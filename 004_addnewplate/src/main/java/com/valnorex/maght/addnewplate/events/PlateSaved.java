package com.valnorex.maght.addnewplate.events;

/**
 * Event to notify when plate is saved.
 **/
public record PlateSaved()
  implements AddNewPlateViewEvent {

}
