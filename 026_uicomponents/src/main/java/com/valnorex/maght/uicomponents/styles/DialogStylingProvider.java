/*
 * Supplies the location of a dialog stylesheet as a URL.
 */
package com.valnorex.maght.uicomponents.styles;

import java.net.URL;

public interface DialogStylingProvider {

  URL getStyles();
}
