/*
 * Spring component exposing basic-styles.css as a scene stylesheet, with priority -1, one below
 * the interface default.
 */
package com.valnorex.maght.uicomponents.styles;

import java.net.URL;

import lombok.Getter;

import org.springframework.stereotype.Component;

@Getter
@Component
public class UIComponentsSceneStylingProvider implements SceneStylingProvider  {
  public static final URL STYLES = UIComponentsSceneStylingProvider.class.getResource("/styles/basic-styles.css");

  /**
   * Lombok's getter for this field implements getPriority.
   */
  private final int priority = -1;

  @Override
  public URL getStyles() {
    return STYLES;
  }
}
