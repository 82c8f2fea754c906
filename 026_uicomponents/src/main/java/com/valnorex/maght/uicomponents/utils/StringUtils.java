package com.valnorex.maght.uicomponents.utils;

import java.util.Locale;
import java.util.regex.Pattern;

import lombok.experimental.UtilityClass;

/**
 * Utility class providing various static methods for manipulating strings.
 */
@UtilityClass
public class StringUtils {

  /**
   * Converts the provided string to camel case. Camel case format:
   * <ul>
   *   <li>Elements are separated by space In<b><u>p</u></b>ut</li>
   *   <li>Element starts with lower case (out<b><u>p</u></b>ut)</li>
   *   <li>Space is removed (<b><u>o</u></b>utput)</li>
   *   <li>Next element starts with upper case (<b><u>O</u></b>utput)</li>
   * </ul>
   * @param string String to be conveted to Camel Case
   * @return Converted Camel Case String
   */
  public static String toCamelCase(final String string) {
    // Only a single space followed by a letter is consumed: "input text" becomes "inputText",
    // while spaces before digits or other spaces remain.
    String camelCaseString = Pattern.compile(" ([a-zA-Z])")
        .matcher(string)
        .replaceAll(result -> result.group(1).toUpperCase(Locale.ROOT));
    // Guards substring(0, 1), which would throw on an empty string.
    if (camelCaseString.isEmpty()) {
      return camelCaseString;
    }
    // The first character is lowered: "Input Text" becomes "inputText".
    return camelCaseString.substring(0, 1).toLowerCase(Locale.ROOT) + camelCaseString.substring(1);
  }

}
