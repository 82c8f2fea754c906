/*
 * Computes the magnet head validation errors for one selection by comparing it with the magnet
 * head labware types taken from the labware description at construction. getValidationErrors
 * starts a fresh error set, then runs the missing checks and then the incompatible checks, and
 * each adds enum values to that shared set. The missing checks ask whether the selected head, or
 * any head the selected prep cover accepts, is among the existing types. The incompatible checks
 * compare the selection with the supplied compatible list. Because the result is a Set, each error
 * appears at most once.
 */
package com.valnorex.maght.errorvalidation.magnethead;

import static com.valnorex.maght.errorvalidation.error.MagnetHeadValidationError.ALL_MH_LABWARE_INCOMPATIBLE;
import static com.valnorex.maght.errorvalidation.error.MagnetHeadValidationError.ALL_MH_LABWARE_MISSING;
import static com.valnorex.maght.errorvalidation.error.MagnetHeadValidationError.SELECTED_MH_LABWARE_INCOMPATIBLE;
import static com.valnorex.maght.errorvalidation.error.MagnetHeadValidationError.SELECTED_MH_LABWARE_MISSING;
import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;
import static org.springframework.util.CollectionUtils.isEmpty;

import com.valnorex.maght.errorvalidation.error.MagnetHeadValidationError;
import com.valnorex.maght.labwarefilesmanagement.dto.BaseLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.labwarefilesmanagement.dto.MagnetHeadLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("PROTOCOL_CREATION_SCOPE")
public class MagnetHeadValidationErrorsProvider {

  /**
   * Captured in the constructor; every missing and incompatible check compares against this list.
   */
  private final List<MagnetHeadLabwareType> existingMHs;
  /**
   * Replaced with a new set at the start of each getValidationErrors call, so a set returned
   * earlier is not changed by later calls; the helpers write into it instead of returning values.
   */
  private Set<MagnetHeadValidationError> errors;

  public MagnetHeadValidationErrorsProvider(final LabwareDescription labwareDescription) {
    this.existingMHs = labwareDescription.getMagnetHeadLabwareTypes();
  }

  public Set<MagnetHeadValidationError> getValidationErrors(final MagnetHeadErrorValidationData data) {
    this.errors = new HashSet<>();

    final MagnetHeadLabwareType selectedMH = data.selectedMH();
    final List<MagnetHeadLabwareType> compatibleMHs = data.compatibleMHs();

    addMHLabwareMissingErrors(selectedMH, data.selectedPC());
    addMHLabwareIncompatibleErrors(selectedMH, compatibleMHs);

    return errors;
  }

  private void addMHLabwareMissingErrors(final MagnetHeadLabwareType selectedMH,
      final PrepCoverLabwareType selectedPC) {
    // Raised either when no magnet head types exist at all, or when a prep cover is selected
    // without a head and none of the prep cover's compatible head IDs match an existing type.
    if (isEmpty(existingMHs) || getAreAllCompatibleMHIDsNotFound(selectedMH, selectedPC)) {
      errors.add(ALL_MH_LABWARE_MISSING);
    }
    // Membership relies on MagnetHeadLabwareType equality, not on an ID comparison.
    if (nonNull(selectedMH) && !existingMHs.contains(selectedMH)) {
      errors.add(SELECTED_MH_LABWARE_MISSING);
    }
  }

  private void addMHLabwareIncompatibleErrors(final MagnetHeadLabwareType selectedMH,
      final List<MagnetHeadLabwareType> compatibleMHs) {
    // Only reported when heads exist, because with none the all-missing error above is already
    // added; for example, existing [A] with compatible [] gives ALL_MH_LABWARE_INCOMPATIBLE.
    if (isEmpty(compatibleMHs) && !isEmpty(existingMHs)) {
      errors.add(ALL_MH_LABWARE_INCOMPATIBLE);
    }

    // The existingMHs condition keeps one head from being reported as both missing and
    // incompatible: with existing [A,B] and compatible [A], selecting B gives only
    // SELECTED_MH_LABWARE_INCOMPATIBLE, while selecting C gives only SELECTED_MH_LABWARE_MISSING.
    if (nonNull(selectedMH) && !compatibleMHs.contains(selectedMH) && existingMHs.contains(selectedMH)) {
      errors.add(SELECTED_MH_LABWARE_INCOMPATIBLE);
    }
  }

  // True when no magnet head is selected and none of the prep cover's compatible magnet heads exist
  private boolean getAreAllCompatibleMHIDsNotFound(final MagnetHeadLabwareType selectedMH,
      final PrepCoverLabwareType selectedPC) {
    // A selected head is handled by the selected-head check instead; for example, a prep cover
    // accepting IDs [x,y] with existing IDs [z] returns true, and one accepting [] returns false.
    if (nonNull(selectedPC) && isNull(selectedMH)) {
      final List<String> existingMHIDs = getExistingMHIDs();
      final List<String> compatibleMHIDs = selectedPC.getCompatibleMagnetHeadIds();
      return !isEmpty(compatibleMHIDs) && compatibleMHIDs.stream().noneMatch(existingMHIDs::contains);
    }
    return false;
  }

  private List<String> getExistingMHIDs() {
    // Matched against prep cover IDs as plain strings from BaseLabwareType::getId.
    return existingMHs.stream().map(BaseLabwareType::getId).toList();
  }

}
