/*
 * A view event that carries a throwable; BaseViewModel sends it for unhandled stream errors.
 */
package com.valnorex.maght.coreui.view;

public record BaseErrorEvent(Throwable throwable) implements ViewEvent {

}
