package com.valnorex.maght.uicomponents.utils;

import java.net.URL;
import java.util.Objects;

import javafx.scene.Parent;

import lombok.experimental.UtilityClass;

/**
 * Utility class providing methods for loading CSS stylesheets.
 */
@UtilityClass
public class StylesheetHelper {
  /**
   * Loads a stylesheet from the specified path located in provider class and adds it to the given source's stylesheets.
   *
   * @param source The JavaFX scene or node to which the stylesheet should be added.
   * @param referenceClass The class that owns the referenced stylesheet
   * @param path The path to the stylesheet, relative to the provider class.
   * @throws NullPointerException If the URL resource is null.
   */
  public static void loadStylesheet(final Parent source, final Class<?> referenceClass, final String path) {
    // Fails here with a NullPointerException when the resource is missing. A path starting with
    // "/" is read from the classpath root; any other path is relative to referenceClass's package.
    final URL url = Objects.requireNonNull(referenceClass.getResource(path));
    loadStylesheet(source, url);
  }

  /**
   * Adds a stylesheet from the specified URL to the given source's stylesheets.
   *
   * @param source The JavaFX scene or node to which the stylesheet should be added.
   * @param url    The URL of the stylesheet.
   * @throws NullPointerException If the URL resource is null.
   */
  public static void loadStylesheet(final Parent source, final URL url) {
    // No duplicate check: loading the same URL twice adds it twice.
    source.getStylesheets().add(url.toExternalForm());
  }
}
