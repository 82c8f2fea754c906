/*
 * Computes the set of validation errors for a plate being added or edited in a protocol, from an
 * ErrorValidationData snapshot and from the plate and heater adapter labware types read once at
 * construction. getValidationErrors resets a shared error set, then runs the labware-missing,
 * prep-cover, loading-space and adapter checks in that order. The order matters because the
 * loading-space check reads an error added by an earlier check.
 */
package com.valnorex.maght.addnewplate.errorvalidation;

import com.valnorex.maght.addnewplate.PlateLoadingPositionsValidatorAdapter;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.labwarefilesmanagement.dto.HeaterAdapterLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
@Scope("PROTOCOL_CREATION_SCOPE")
public class ValidationErrorsProvider {

    private final PlateLoadingPositionsValidatorAdapter loadingPositionsValidator;
    private final List<PlateLabwareType> existingPlates;
    private final List<HeaterAdapterLabwareType> existingAdapters;
    private Set<ValidationError> errors;

    public ValidationErrorsProvider(PlateLoadingPositionsValidatorAdapter loadingPositionsValidator,
                                    LabwareDescription labwareDescription) {
        this.loadingPositionsValidator = loadingPositionsValidator;
        this.existingPlates = labwareDescription.getPlateLabwareTypes();
        this.existingAdapters = labwareDescription.getHeaterAdapterLabwareTypes();
    }

    public Set<ValidationError> getValidationErrors(final ErrorValidationData data) {
        this.errors = new HashSet<>();

        PlateLabwareType selectedPlate = data.selectedPlate();
        List<PlateLabwareType> selectablePlates = data.selectablePlates();

        addPlateLabwareMissingErrors(selectedPlate, selectablePlates);

        addPlateIncompatibleError(selectedPlate, selectablePlates);

        addNoLoadingSpaceError(data);

        addAdaptersErrors(data);
        return this.errors;
    }

    private void addPlateLabwareMissingErrors(PlateLabwareType selectedPlate,
                                              List<PlateLabwareType> selectablePlates) {
        // With nothing selected and nothing selectable, all existing plates being prep cover bases
        // (or there being no plates, since allMatch on an empty stream is true) means no usable
        // plate labware exists.
        if (Objects.isNull(selectedPlate) && selectablePlates.isEmpty() &&
                existingPlatesStream().allMatch(PlateLabwareType::isPrepCoverBase)) {
            errors.add(ValidationError.ALL_PLATE_LABWARE_MISSING);
        }
        if (Objects.nonNull(selectedPlate) && !existingPlates.contains(selectedPlate)) {
            errors.add(ValidationError.SELECTED_PLATE_LABWARE_MISSING);
        }
    }

    private void addPlateIncompatibleError(PlateLabwareType selectedPlate,
                                           List<PlateLabwareType> selectablePlates) {
        // This is the complement of the first missing-labware check: nothing is selected or
        // selectable, yet at least one non-prep-cover plate exists, so the plates exist but none
        // fit the prep cover.
        if (Objects.isNull(selectedPlate) &&
                selectablePlates.isEmpty() &&
                existingPlatesStream().anyMatch(type -> !type.isPrepCoverBase())) {
            errors.add(ValidationError.ALL_PLATES_INCOMPATIBLE_WITH_PC);
        }
        // Requiring the plate to exist keeps this error from doubling up with
        // SELECTED_PLATE_LABWARE_MISSING; a known plate left out of the selectable list counts as
        // incompatible.
        if (Objects.nonNull(selectedPlate) &&
                !selectablePlates.contains(selectedPlate) &&
                existingPlates.contains(selectedPlate)) {
            errors.add(ValidationError.SELECTED_PLATE_INCOMPATIBLE_WITH_PC);
        }
    }

    private void addNoLoadingSpaceError(ErrorValidationData data) {
        if (getIsNoLoadingSpace(data)) {
            errors.add(ValidationError.NO_LOADING_SPACE);
        }
    }

    private void addAdaptersErrors(ErrorValidationData data) {
        if (getShouldCheckAdaptersErrors(data)) {
            PlateLabwareType selectedplate = data.selectedPlate();
            List<String> compatibleAdapters = selectedplate.getCompatibleHeaterAdapterIds();
            // A plate listing no compatible adapter ids (null or empty) cannot use any adapter,
            // and only otherwise is adapter presence checked, so at most one adapter error is
            // added.
            if (CollectionUtils.isEmpty(compatibleAdapters)) {
                errors.add(ValidationError.ADAPTER_INCOMPATIBLE);
            } else if (getAreNoAdaptersFound(compatibleAdapters)) {
                errors.add(ValidationError.ADAPTER_MISSING);
            }
        }
    }

    private boolean getIsNoLoadingSpace(ErrorValidationData data) {
        PlateLabwareType selectedPlate = data.selectedPlate();
        List<ProtocolCreationBlock> blocks = data.blocks();
        ProtocolCreationPlate mockPlate = data.loadingPositionsMockPlate();
        ProtocolCreationPlate editingPlate = data.editingPlate();
        // When the check is skipped, the caller's flag alone decides whether a previously found
        // loading-space error is carried over.
        if (data.shouldSkipLoadingSpaceCheck()) {
            return data.shouldAddPreviousLoadingSpaceError();
        }
        // No plate, or a plate whose labware is missing, leaves nothing to measure, so no error is
        // reported; this depends on addPlateLabwareMissingErrors having run first.
        if (Objects.isNull(selectedPlate) || errors.contains(ValidationError.SELECTED_PLATE_LABWARE_MISSING)) {
            return false;
        }
        // Unmodified blocks are checked against the selected plate's own loading positions; the
        // remaining cases test the mock plate instead.
        if (data.isOriginalBlocks() && !CollectionUtils.isEmpty(blocks)) {
            return loadingPositionsValidator.isNoLoadingSpaceForLoadingPositions(blocks, selectedPlate.getLoadingPositions());
        }
        if (Objects.nonNull(editingPlate)) {
            return loadingPositionsValidator.isNoLoadingSpaceForEditedPlate(blocks, editingPlate, mockPlate);
        }
        // With neither original blocks nor an edited plate, the placement is judged as a new plate
        // using the enclosing block and the target element.
        return loadingPositionsValidator.isNoLoadingSpaceForNewPlate(blocks, data.enclosingBlock(), mockPlate, data.targetElement());
    }

    /**
     * Adapters are checked only for a selected plate that is a cooling plate or whose target
     * element has a step with temperature settings.
     */
    private boolean getShouldCheckAdaptersErrors(ErrorValidationData data) {
        return Objects.nonNull(data.selectedPlate())
                && (data.isCoolingPlate() || getHasStepTemperatureSettings(data.targetElement()));
    }

    private boolean getHasStepTemperatureSettings(ProtocolCreationElement element) {
        if (!Objects.isNull(element) && element.hasSteps()) {
            return element.steps().stream().anyMatch(step -> Objects.nonNull(step.temperatureSettings()));
        }
        return false;
    }

    private boolean getAreNoAdaptersFound(List<String> compatibleAdapters) {
        // Returns true when no existing adapter id appears in the plate's compatible list; for
        // example, compatible [A, B] with existing adapters [C] gives true.
        return existingAdapters.stream().noneMatch(adapter -> compatibleAdapters.contains(adapter.getId()));
    }

    private Stream<PlateLabwareType> existingPlatesStream() {
        return existingPlates.stream();
    }
}
