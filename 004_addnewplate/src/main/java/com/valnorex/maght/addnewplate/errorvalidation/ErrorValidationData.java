/*
 * Immutable bundle of inputs for one validation pass: the chosen plate, the plates offered for
 * choice, the protocol blocks and the plate or element being edited. It also carries flags that
 * steer the loading-space and adapter checks in ValidationErrorsProvider.
 */
package com.valnorex.maght.addnewplate.errorvalidation;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;

import java.util.List;

import lombok.Builder;

/**
 * Built with the Lombok builder, so unset components are null or false; the provider treats a null
 * selectedPlate as no choice made.
 */
@Builder
public record ErrorValidationData(PlateLabwareType selectedPlate,
                                  List<PlateLabwareType> selectablePlates,
                                  List<ProtocolCreationBlock> blocks,
                                  ProtocolCreationBlock enclosingBlock,
                                  ProtocolCreationPlate editingPlate,
                                  ProtocolCreationElement targetElement,
                                  ProtocolCreationPlate loadingPositionsMockPlate,
                                  boolean isOriginalBlocks,
                                  boolean shouldSkipLoadingSpaceCheck,
                                  boolean shouldAddPreviousLoadingSpaceError,
                                  boolean isCoolingPlate) {
}
