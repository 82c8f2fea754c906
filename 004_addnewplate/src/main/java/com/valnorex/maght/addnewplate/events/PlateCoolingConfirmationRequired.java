/*
 * A field-less record, so every instance is equal and only its type carries meaning.
 */
package com.valnorex.maght.addnewplate.events;

public record PlateCoolingConfirmationRequired()
  implements AddNewPlateViewEvent {

}
