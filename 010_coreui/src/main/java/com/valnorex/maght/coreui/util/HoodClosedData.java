/*
 * Holds two flags; isHoodClosedOrIsServiceMode is true when either is set.
 */
package com.valnorex.maght.coreui.util;

public record HoodClosedData(boolean isHoodClosed, boolean isServiceMode) {

  public boolean isHoodClosedOrIsServiceMode(){
    return isHoodClosed || isServiceMode;
  }
}
