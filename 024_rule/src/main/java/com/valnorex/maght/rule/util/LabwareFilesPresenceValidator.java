/*
 * Gives a yes-or-no verdict on whether every step of a saved protocol refers to labware known to
 * the labware description. Each step's plate type is checked, pick-prep-cover steps also have
 * their prep cover and magnet head types checked, and AdaptersValidator checks the heater adapter.
 * Unlike the context validator, it stops at the first failing step and reports no details.
 */
package com.valnorex.maght.rule.util;

import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.labware.plate.PlateType;
import com.valnorex.maght.configuration.protocol.labware.prepcover.PrepCover;
import com.valnorex.maght.configuration.protocol.magnet.MagnetHead;
import com.valnorex.maght.configuration.protocol.step.Step;
import com.valnorex.maght.configuration.protocol.step.procedure.Procedure;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.Operation;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.PickPrepCover;
import com.valnorex.maght.labwarefilesmanagement.dto.BaseLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class LabwareFilesPresenceValidator {

    private final LabwareDescription labwareDescription;
    private final AdaptersValidator adaptersValidator;

    public boolean isValid(final Protocol protocol) {
        // Stops at the first failing step, and within a step the checks short-circuit left to
        // right; a protocol with no steps is valid.
        return protocol.getSteps().stream()
                .noneMatch(step -> isPlateTypeNotFound(step) || isPrepCoverNotFound(step)
                        || adaptersValidator.isNoAdapterFoundForProtocol(step, protocol));
    }

    /**
     * Every step's plate and plate type are dereferenced, disabled steps included, so each step
     * must carry both.
     */
    private boolean isPlateTypeNotFound(final Step step) {
        final Plate plate = step.getPlate();
        final PlateType plateType = plate.getPlateType();
        final String plateTypeId = plateType.getTypeId();
        return isTypeNotFound(labwareDescription.getPlateLabwareTypes(), plateTypeId);
    }

    private boolean isPrepCoverNotFound(final Step step) {
        final Procedure procedure = step.getProcedure();
        final ProcedureType procedureType = procedure.getType();

        // Only pick-prep-cover procedures are checked, and only their first operation, so the
        // operations list must not be empty.
        if (procedureType == ProcedureType.PICK_PREP_COVER) {
            final List<Operation> operations = procedure.getOperations();
            final Operation operation = operations.get(0);

            // If that first operation is not a PickPrepCover, the step passes this check.
            if (operation instanceof final PickPrepCover pickPrepCover) {
                return isPrepCoverTypeNotFound(pickPrepCover) || isMagnetHeadTypeNotFound(pickPrepCover);
            }
        }

        return false;
    }

    private boolean isPrepCoverTypeNotFound(final PickPrepCover pickPrepCover) {
        final PrepCover prepCover = pickPrepCover.getPrepCover();
        final String prepCoverType = prepCover.getPrepCoverType();
        return isTypeNotFound(labwareDescription.getPrepCoverLabwareTypes(), prepCoverType);
    }

    private boolean isMagnetHeadTypeNotFound(final PickPrepCover pickPrepCover) {
        final MagnetHead magnetHead = pickPrepCover.getMagnetHead();
        final String magnetHeadType = magnetHead.getMagnetHeadType();
        return isTypeNotFound(labwareDescription.getMagnetHeadLabwareTypes(), magnetHeadType);
    }

    /**
     * An empty type list makes every id count as missing.
     */
    private boolean isTypeNotFound(final List<? extends BaseLabwareType> labwareTypes, final String typeId) {
        return labwareTypes.stream().noneMatch(type -> type.hasTheSameId(typeId));
    }
}
