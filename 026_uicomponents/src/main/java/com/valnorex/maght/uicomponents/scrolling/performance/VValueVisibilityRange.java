/*
 * Inclusive vvalue interval; a value on either end counts as inside.
 */
package com.valnorex.maght.uicomponents.scrolling.performance;

public record VValueVisibilityRange(double min, double max) {

  public boolean contains(final double vvalue) {
    return min <= vvalue && max >= vvalue;
  }
}
