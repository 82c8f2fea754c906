/*
 * Spring component exposing overlay-styles.css from the classpath; the generated getter returns
 * null if that resource is missing.
 */
package com.valnorex.maght.uicomponents.styles;

import java.net.URL;

import lombok.Getter;

import org.springframework.stereotype.Component;

@Getter
@Component
class UIComponentsDialogStylingProvider implements DialogStylingProvider {
  private final URL styles = UIComponentsDialogStylingProvider.class.getResource("/styles/overlay-styles.css");
}
