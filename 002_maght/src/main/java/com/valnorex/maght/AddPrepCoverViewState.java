/*
 * Holds the state of the add-prep-cover dialog: selectable and chosen prep cover and magnet head
 * labware types, existing and reused or edited head data, protocol blocks and both sets of
 * validation errors. Its queries turn these fields into the flags and identifiers the view needs,
 * and canPrepCoverBeSaved combines the selection checks with the error sets. The Lombok toBuilder
 * lets callers derive a changed copy instead of mutating the record.
 */
package com.valnorex.maght;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.errorvalidation.error.MagnetHeadValidationError;
import com.valnorex.maght.errorvalidation.error.PrepCoverValidationError;
import com.valnorex.maght.labwarefilesmanagement.dto.MagnetHeadLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;

import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Builder;

import org.springframework.util.CollectionUtils;

import static com.valnorex.maght.errorvalidation.error.PrepCoverValidationError.NO_LOADING_SPACE;
import static java.util.Objects.nonNull;

@Builder(toBuilder = true)
record AddPrepCoverViewState(List<PrepCoverLabwareType> selectablePrepCoverTypes,
                             PrepCoverLabwareType selectedPrepCoverType,
                             List<MagnetHeadLabwareType> selectableMagnetHeadTypes,
                             MagnetHeadLabwareType selectedMagnetHeadType,
                             List<HeadData> existingHeadData,
                             HeadData reusedHeadData,
                             HeadData editedHeadData,
                             List<ProtocolCreationBlock> blocks,
                             Map<String, Boolean> existingPCTypeToIsLabwareMissingMap,
                             Set<MagnetHeadValidationError> mhValidationErrors,
                             Set<PrepCoverValidationError> pcValidationErrors) {

    /**
     * Saving needs both labware types chosen and no magnet head errors; a null or empty
     * mhValidationErrors counts as no errors, while pcValidationErrors is streamed directly and so
     * must be non-null. A set holding only NO_LOADING_SPACE still allows saving.
     */
    boolean canPrepCoverBeSaved() {
        // a missing loading space is the only prep cover error that does not block saving
        return isPrepCoverDataProvided()
          && CollectionUtils.isEmpty(mhValidationErrors)
          && pcValidationErrors.stream().noneMatch(error -> error != NO_LOADING_SPACE);
    }

    boolean isPrepCoverDataProvided() {
        return isPrepCoverSelected() && isMagnetHeadSelected();
    }

    boolean isPrepCoverSelected() {
        return nonNull(selectedPrepCoverType);
    }

    boolean isMagnetHeadSelected() {
        return nonNull(selectedMagnetHeadType);
    }

    boolean isEditing() {
        return nonNull(editedHeadData);
    }

    /**
     * Each of these four accessors yields null rather than throwing when its labware type has not
     * been chosen.
     */
    String selectedPrepCoverTypeName() {
        return isPrepCoverSelected() ? selectedPrepCoverType.getName() : null;
    }

    String selectedPrepCoverTypeId() {
        return isPrepCoverSelected() ? selectedPrepCoverType.getId() : null;
    }

    String selectedMagnetHeadTypeName() {
        return isMagnetHeadSelected() ? selectedMagnetHeadType.getName() : null;
    }

    String selectedMagnetHeadTypeId() {
        return isMagnetHeadSelected() ? selectedMagnetHeadType.getId() : null;
    }

    /**
     * reusedHeadData wins when both are set. For example, with editedHeadData set, reusedHeadData
     * null and one entry in existingHeadData, this returns true. With no entries or two entries it
     * returns false. existingHeadData must be non-null, since its size is read before the null
     * check.
     */
    boolean isUsingTheOnlyHeadData() {
        HeadData reusedOrEditedHeadData = reusedHeadData != null ? reusedHeadData : editedHeadData;
        int existingHeadDataSize = existingHeadData.size();
        return reusedOrEditedHeadData != null && existingHeadDataSize == 1;
    }
}
