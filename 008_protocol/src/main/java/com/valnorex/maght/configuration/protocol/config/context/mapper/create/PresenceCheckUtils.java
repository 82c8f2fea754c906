/*
 * Supplies a MapStruct condition, found by the name "presenceCheckUtils", that treats null, empty
 * and whitespace-only strings as absent.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import java.util.Objects;

import lombok.experimental.UtilityClass;

import org.mapstruct.Condition;
import org.mapstruct.Named;

@UtilityClass
class PresenceCheckUtils {
  @Condition
  @Named("presenceCheckUtils")
  boolean isNotEmpty(final String value) {
    return Objects.nonNull(value) && !value.isBlank();
  }
}
