/*
 * Immutable protocol description, built through a Lombok builder that also allows copying with
 * changes via toBuilder.
 */
package com.valnorex.maght.core.dto;

import com.valnorex.maght.core.utils.ProtocolDurationTimeMultiplier;

import java.util.List;

import lombok.Builder;

@Builder(toBuilder = true)
public record ProtocolRecord(
    String id,
    String protocolTitle,
    String protocolType,
    int durationTime,
    String source,
    ProtocolDurationTimeMultiplier multiplier,
    List<String> requiredMagnetHeadIds,
    boolean isSecondBatchChosen,
    boolean canRunTwice,
    boolean isValid,
    String version,
    boolean isFavorite,
    boolean valnorexProtocol,
    boolean isAllowedForInstrument) {

  /**
   * Base durationTime times the multiplier's integer value, so 30 with a value of 2 gives 60; a
   * null multiplier throws NullPointerException.
   */
  public int countDuration() {
    return durationTime * multiplier.getValue();
  }
}
