package com.valnorex.maght.configuration.protocol.config.context;

import com.valnorex.maght.configuration.protocol.config.PlateVolumeDataProvider;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateData;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateVolumeData;

import jakarta.annotation.Nullable;

import java.util.List;
import java.util.Objects;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Provider of data associated with plate.
 */
@Component
@RequiredArgsConstructor
public class PlateDataProvider {

  private final PlateVolumeDataProvider plateVolumeDataProvider;

  /**
   * Provides plate data.
   *
   * @param currentElement element on a worktable.
   * @param maxVolume maximal plate volume.
   * @param dispensedContents dispensed contents.
   * @return plate data.
   */
  public @Nullable PlateData providePlateData(
      final ProtocolCreationElement currentElement,
      final Integer maxVolume,
      final List<PlateContent> dispensedContents
  ) {
    // Returns null instead of failing when the element is null or has no plate, so callers must
    // handle a null result.
    if (isElementInvalid(currentElement)) {
      return null;
    }

    var plate = currentElement.plate();
    // The same dispensed list is used both for the volume check and as the contents stored in the
    // plate data.
    var volumeData = getPlateVolumeData(plate, maxVolume, dispensedContents);

    return PlateData.builder()
        .plate(plate)
        .dispensedContents(dispensedContents)
        .volumeData(volumeData)
        .build();
  }

  /**
   * Provides plate volume data.
   *
   * @param element element with plate.
   * @param maxVolume plate max volume.
   * @param dispensedReagents dispensed plate contents.
   * @return plate volume data.
   */
  public @Nullable PlateVolumeData providePlateVolumeData(
      final ProtocolCreationElement element,
      final Integer maxVolume,
      final List<PlateContent> dispensedReagents
  ) {
    // Same null rule as for plate data; a null result is treated as invalid by the validator.
    if (isElementInvalid(element)) {
      return null;
    }

    return getPlateVolumeData(element.plate(), maxVolume, dispensedReagents);
  }

  private PlateVolumeData getPlateVolumeData(
      final ProtocolCreationPlate plate,
      final Integer maxVolume,
      final List<PlateContent> dispensedContents
  ) {
    // Volumes are summed through PlateContent::volume. Example: a plate content of 50 plus
    // dispensed 30 and 40 gives 120, which overflows a max of 100.
    return plateVolumeDataProvider.providePlateVolumeData(
        maxVolume,
        plate.contents(),
        dispensedContents,
        PlateContent::volume
    );
  }

  private boolean isElementInvalid(final ProtocolCreationElement element) {
    return Objects.isNull(element) || !element.hasPlate();
  }
}
