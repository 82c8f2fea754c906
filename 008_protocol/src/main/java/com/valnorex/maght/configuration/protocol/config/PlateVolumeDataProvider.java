package com.valnorex.maght.configuration.protocol.config;

import com.valnorex.maght.configuration.protocol.config.context.utils.ContentVolumeDataProvider;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateVolumeData;
import com.valnorex.maght.core.utils.StreamUtils;

import java.util.List;
import java.util.Objects;
import java.util.function.ToIntFunction;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Provider of plate volume data.
 */
@Component
@RequiredArgsConstructor
public class PlateVolumeDataProvider {

  private final ContentVolumeDataProvider contentVolumeDataProvider;

  /**
   * Provides plate volume data from raw data.
   *
   * @param maxVolume maximal plate volume.
   * @param plateReagents reagents on the plate.
   * @param dispensedReagents dispense reagents, which will be added to plate reagents.
   * @param toIntFunction function which provides the object volume.
   * @return plate volume data.
   * @param <T> generic type for calculations.
   */
  public <T> PlateVolumeData providePlateVolumeData(
      final Integer maxVolume,
      final List<T> plateReagents,
      final List<T> dispensedReagents,
      final ToIntFunction<T> toIntFunction) {
    // Existing plate reagents and newly dispensed reagents are summed together, so overflow is
    // judged on their combined volume.
    var totalVolume = contentVolumeDataProvider.contentsVolume(
        StreamUtils.concat(plateReagents, dispensedReagents).toList(),
        toIntFunction
    );
    var isMaxVolumeNull = Objects.isNull(maxVolume);
    // The null check must come first because the comparison unboxes maxVolume. Example: plate
    // contents 100 plus dispensed 60 against a max of 150 gives 160 > 150, so the plate is
    // overflown.
    var isOverflown = !isMaxVolumeNull && totalVolume > maxVolume;

    return PlateVolumeData.builder()
        .isMaxVolumeNull(isMaxVolumeNull)
        .isOverflown(isOverflown)
        .build();
  }
}
