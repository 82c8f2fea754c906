/*
 * Immutable snapshot of the add-or-edit plate dialog: the offered choices, the current selections,
 * the protocol context and the validation errors. The Lombok builder with toBuilder lets callers
 * derive a new state by copying this one and changing only some fields. The methods below turn
 * these fields into what the screen needs: whether Save is enabled, reuse or edit mode, whether
 * cooling must be confirmed, and null-safe details of the chosen plate type.
 */
package com.valnorex.maght.addnewplate;

import com.valnorex.maght.addnewplate.errorvalidation.ValidationError;
import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import lombok.Builder;

import org.springframework.util.StringUtils;

@Builder(toBuilder = true)
public record AddNewPlateViewState(
        List<PlateTypeFunctionItem> existingPlates,
        PlateTypeFunctionItem plateTypeFunctionItem,
        List<PlateLabwareType> selectablePlateTypes,
        PlateLabwareType selectedPlateType,
        String plateName,
        List<PlateContent> contents,
        List<PlateContent> dispenseContents,
        ProtocolCreationElement targetElement,
        ProtocolCreationBlock enclosingBlock,
        ProtocolCreationPlate editingPlate,
        ProtocolCreationPlate cooledPlate,
        boolean shouldBeCooled,
        List<ProtocolCreationBlock> blocks,
        Set<ValidationError> validationErrors) {

    boolean isSaveButtonEnabled() {
        // Save requires a function type, a plate type and a name with non-whitespace text, and it
        // tolerates only NO_LOADING_SPACE among the errors. For example, errors {NO_LOADING_SPACE}
        // leave Save enabled, while any other error disables it. validationErrors must not be null
        // here.
        return isPlateFunctionTypeSelected() &&
                isPlateTypeSelected() &&
                StringUtils.hasText(plateName) &&
                validationErrors.stream()
                        .noneMatch(error -> error != ValidationError.NO_LOADING_SPACE);
    }

    boolean isReusingPlate() {
        // A plate is reused only when the chosen function item carries an existing plate; with no
        // function item chosen this is false.
        return this.plateTypeFunctionItem != null && this.plateTypeFunctionItem.hasExistingPlate();
    }

    boolean isEditingPlate() {
        return Objects.nonNull(editingPlate);
    }

    boolean isPlateFunctionTypeSelected() {
        return Objects.nonNull(plateTypeFunctionItem);
    }

    boolean isPlateTypeSelected() {
        return Objects.nonNull(selectedPlateType);
    }

    boolean isPlateCoolingConfirmationRequired() {
        // Confirmation is needed when another plate is already cooled, this one is not marked to
        // be cooled, and the cooled plate is not the one being edited.
        return Objects.nonNull(cooledPlate) && !shouldBeCooled() && !isThisPlateCooled();
    }

    private boolean isThisPlateCooled() {
        // Compares references, not equality; with no editing plate and a cooled plate present this
        // is false.
        return this.editingPlate == cooledPlate;
    }

    String editingPlateType() {
        // Returns null outside edit mode, so callers must handle a missing type id.
        return isEditingPlate() ? this.editingPlate.plateTypeId() : null;
    }

    String selectedPlateTypeId() {
        // Returns null while no plate type is selected; the next two accessors follow the same
        // rule.
        return isPlateTypeSelected() ? this.selectedPlateType.getId() : null;
    }

    String selectedPlateTypeName() {
        return isPlateTypeSelected() ? this.selectedPlateType.getName() : null;
    }

    Integer selectedPlateTypeMaxVolume() {
        return isPlateTypeSelected() ? this.selectedPlateType.getMaxVolume() : null;
    }
}
