/*
 * Holds one optional string per LogDataType in a static EnumMap shared by the whole process. put
 * overwrites any earlier value, clear removes it, and get reports a missing or null value as an
 * empty Optional.
 */
package com.valnorex.maght.logger;

import java.util.EnumMap;
import java.util.Optional;

import lombok.experimental.UtilityClass;

@UtilityClass
public class LoggerConfiguration {

  private final EnumMap<LogDataType, String> DATA_CONFIG_MAP = new EnumMap<>(LogDataType.class);

  public Optional<String> get(final LogDataType type) {
    return Optional.ofNullable(DATA_CONFIG_MAP.get(type));
  }

  public void put(final LogDataType logDataType, final String value) {
    // EnumMap accepts null values, so storing null here makes get return an empty Optional; a null
    // key throws NullPointerException.
    DATA_CONFIG_MAP.put(logDataType, value);
  }

  public void clear(final LogDataType logDataType) {
    DATA_CONFIG_MAP.remove(logDataType);
  }
}
