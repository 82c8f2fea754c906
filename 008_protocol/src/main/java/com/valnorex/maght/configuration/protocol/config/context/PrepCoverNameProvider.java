package com.valnorex.maght.configuration.protocol.config.context;

import com.valnorex.maght.labwarefilesmanagement.dto.BaseLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;

import java.util.List;

import lombok.experimental.UtilityClass;

/**
 * Provides a PrepCover name that matches with the provided {@link HeadData} data.
 */
@UtilityClass
public class PrepCoverNameProvider {

  /**
   * Provides a name of the PrepCover that matches with the PrepCover type included in the provided HeadData data.
   *
   * @param headData head data
   * @param prepCoverLabwareTypes list of prep cover labware types constraints
   * @return prep cover name.
   */
  public static String getPrepCoverName(final HeadData headData,
                                        final List<PrepCoverLabwareType> prepCoverLabwareTypes) {
    // The first labware type with a matching id supplies the name. If none matches, the raw type
    // id is returned, so a name is always produced.
    String prepCoverType = headData.prepCoverType();

    return prepCoverLabwareTypes.stream()
        .filter(prepCoverLabwareType -> prepCoverLabwareType.hasTheSameId(prepCoverType))
        .findFirst()
        .map(BaseLabwareType::getName)
        .orElse(prepCoverType);
  }
}
