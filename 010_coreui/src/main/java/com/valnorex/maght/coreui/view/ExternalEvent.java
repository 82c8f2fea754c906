/*
 * Marker interface with no members for events that come from outside.
 */
package com.valnorex.maght.coreui.view;

public interface ExternalEvent {}
