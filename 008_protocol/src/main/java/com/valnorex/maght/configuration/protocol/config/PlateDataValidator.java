package com.valnorex.maght.configuration.protocol.config;

import com.valnorex.maght.configuration.protocol.config.context.utils.PlateData;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateVolumeData;

import java.util.Objects;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Validator of plate data.
 */
@Component
@RequiredArgsConstructor
public class PlateDataValidator {

  /**
   * Checks if plate data is valid.
   *
   * @param plateData plate data for validation.
   * @return validation result.
   */
  public boolean isPlateDataValid(final PlateData plateData) {
    // Null plate data is reported as invalid rather than raising an error.
    if (Objects.isNull(plateData)) {
      return false;
    }

    return isPlateVolumeDataValid(plateData.volumeData());
  }

  /**
   * Checks if plate volume data is valid.
   *
   * @param volumeData plate volume data for validation.
   * @return validation result.
   */
  public boolean isPlateVolumeDataValid(final PlateVolumeData volumeData) {
    // Valid only when volume data exists, a max volume is set and the contents fit. A missing max
    // volume is rejected here because the overflow flag stays false in that case.
    return Objects.nonNull(volumeData)
        && !volumeData.isMaxVolumeNull()
        && !volumeData.isOverflown();
  }
}
