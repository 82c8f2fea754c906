/*
 * Computes the prep cover validation errors for one selection, checked against the prep cover and
 * plate labware types taken from the labware description at construction. getValidationErrors
 * resets the shared error set and adds the missing-labware errors. Only when head data is present
 * does it then add the base plate missing, base plate incompatible and no-loading-space errors, in
 * that order. The loading-space check reads the set for BASE_PLATE_LABWARE_MISSING, so it must run
 * after the base plate missing check. Loading-space questions go to the loading positions
 * validator, which picks one of three methods from the data's flags.
 */
package com.valnorex.maght.errorvalidation.prepcover;

import static com.valnorex.maght.errorvalidation.error.PrepCoverValidationError.ALL_PC_LABWARE_MISSING;
import static com.valnorex.maght.errorvalidation.error.PrepCoverValidationError.BASE_PLATE_INCOMPATIBLE;
import static com.valnorex.maght.errorvalidation.error.PrepCoverValidationError.BASE_PLATE_LABWARE_MISSING;
import static com.valnorex.maght.errorvalidation.error.PrepCoverValidationError.NO_LOADING_SPACE;
import static com.valnorex.maght.errorvalidation.error.PrepCoverValidationError.SELECTED_PC_LABWARE_MISSING;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;
import static org.springframework.util.CollectionUtils.isEmpty;

import com.valnorex.maght.PrepCoverLoadingPositionsValidatorAdapter;
import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.errorvalidation.error.PrepCoverValidationError;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("PROTOCOL_CREATION_SCOPE")
public class PrepCoverValidationErrorsProvider {

  /**
   * Answers the three no-loading-space questions; this class only decides which one to ask.
   */
  private final PrepCoverLoadingPositionsValidatorAdapter loadingPositionsValidator;
  private final List<PrepCoverLabwareType> existingPCs;
  private final List<PlateLabwareType> existingPlates;
  /**
   * Replaced at the start of each call and filled by the add methods; getIsNoLoadingSpace also
   * reads it to skip its work.
   */
  private Set<PrepCoverValidationError> errors;

  public PrepCoverValidationErrorsProvider(final PrepCoverLoadingPositionsValidatorAdapter loadingPositionsValidator,
      final LabwareDescription labwareDescription) {
    this.loadingPositionsValidator = loadingPositionsValidator;
    this.existingPCs = labwareDescription.getPrepCoverLabwareTypes();
    this.existingPlates = labwareDescription.getPlateLabwareTypes();
  }

  public Set<PrepCoverValidationError> getValidationErrors(final PrepCoverErrorValidationData data) {
    errors = new HashSet<>();
    final PrepCoverLabwareType selectedPrepCover = data.selectedPrepCover();
    final HeadData headData = data.headData();

    addPCLabwareMissingErrors(selectedPrepCover, data.noReusedItems());

    // Without head data there is no base plate, so only the prep cover missing errors can be
    // reported.
    if (nonNull(headData)) {
      final ProtocolCreationPlate basePlate = headData.basePlate();
      addBasePlateMissingError(selectedPrepCover, basePlate);
      addBasePlateIncompatibleError(selectedPrepCover, basePlate);
      addNoLoadingSpaceError(data.blocks(), data.editedHeadData(), headData, data.isOriginalBlocks());
    }

    return errors;
  }

  private void addPCLabwareMissingErrors(final PrepCoverLabwareType selectedPrepCover, final boolean noReusedPCs) {
    // With no prep cover types, the error is raised only when noReusedItems is true; when items
    // are reused, the empty list is not reported.
    if (isEmpty(existingPCs) && noReusedPCs) {
      errors.add(ALL_PC_LABWARE_MISSING);
    }
    if (nonNull(selectedPrepCover) && !existingPCs.contains(selectedPrepCover)) {
      errors.add(SELECTED_PC_LABWARE_MISSING);
    }
  }

  private void addBasePlateMissingError(final PrepCoverLabwareType selectedPrepCover,
      final ProtocolCreationPlate plate) {
    if (isBasePlateLabwareFileMissing(selectedPrepCover, plate)) {
      errors.add(BASE_PLATE_LABWARE_MISSING);
    }
  }

  private void addBasePlateIncompatibleError(final PrepCoverLabwareType selectedPrepCover,
      final ProtocolCreationPlate plate) {
    if (isBasePlateLabwareFileIncompatible(selectedPrepCover, plate)) {
      errors.add(BASE_PLATE_INCOMPATIBLE);
    }
  }

  private void addNoLoadingSpaceError(final List<ProtocolCreationBlock> blocks, final HeadData editedHeadData,
      final HeadData headData, final boolean isOriginalBlocks) {
    if (getIsNoLoadingSpace(blocks, editedHeadData, headData, isOriginalBlocks)) {
      errors.add(NO_LOADING_SPACE);
    }
  }

  private boolean getIsNoLoadingSpace(final List<ProtocolCreationBlock> blocks, final HeadData editedHeadData,
      final HeadData headData, final boolean isOriginalBlocks) {
    // Returns false when there is no base plate or its type is already reported missing, so
    // NO_LOADING_SPACE is never added alongside BASE_PLATE_LABWARE_MISSING.
    if (isNull(headData.basePlate()) || errors.contains(BASE_PLATE_LABWARE_MISSING)) {
      return false;
    }

    // Original, non-empty blocks are checked as they stand; otherwise edited head data selects the
    // edited-cover check, and the final fallback treats the cover as new.
    if (isOriginalBlocks && !isEmpty(blocks)) {
      return loadingPositionsValidator.isNoLoadingSpaceForPrepCover(blocks);
    }

    if (nonNull(editedHeadData)) {
      return loadingPositionsValidator.isNoLoadingSpaceForEditedPrepCover(blocks, editedHeadData, headData);
    }

    return loadingPositionsValidator.isNoLoadingSpaceForNewPrepCover(blocks, headData);
  }

  private boolean isBasePlateLabwareFileMissing(final PrepCoverLabwareType selectedPrepCover,
      final ProtocolCreationPlate basePlate) {
    // Without a selected prep cover, neither base plate check reports anything.
    if (isNull(selectedPrepCover)) {
      return false;
    }

    if (isNull(basePlate)) {
      // With no base plate chosen, the type counts as missing when no existing plate type is a
      // prep cover base.
      return existingPlatesStream().noneMatch(PlateLabwareType::isPrepCoverBase);
    }
    final String typeId = basePlate.plateTypeId();
    // The chosen plate's type must exist and also be a prep cover base; for example, plate type P
    // that exists but is not marked as a prep cover base still counts as missing.
    return existingPlatesStream().noneMatch(type -> type.isPrepCoverBase() && type.hasTheSameId(typeId));
  }

  private boolean isBasePlateLabwareFileIncompatible(final PrepCoverLabwareType selectedPrepCover,
      final ProtocolCreationPlate basePlate) {
    if (isNull(selectedPrepCover)) {
      return false;
    }

    if (isNull(basePlate)) {
      // With no base plate chosen, this is the mirror of the missing check: if any prep cover base
      // type exists the plate is incompatible, and otherwise it is missing, so exactly one of the
      // two errors is raised.
      return existingPlatesStream().anyMatch(PlateLabwareType::isPrepCoverBase);
    } else {
      final List<String> compatibleIds = selectedPrepCover.getCompatiblePlateIds();
      // A null compatible list never reports incompatibility; for example, compatible [A,B] with
      // base plate type C gives BASE_PLATE_INCOMPATIBLE.
      return nonNull(compatibleIds) && !compatibleIds.contains(basePlate.plateTypeId());
    }
  }

  private Stream<PlateLabwareType> existingPlatesStream() {
    return existingPlates.stream();
  }

}
