/*
 * Supplies a scene stylesheet URL with a priority that defaults to 0.
 */
package com.valnorex.maght.uicomponents.styles;

import java.net.URL;

public interface SceneStylingProvider {

  URL getStyles();

  default int getPriority() {
    return 0;
  }
}
