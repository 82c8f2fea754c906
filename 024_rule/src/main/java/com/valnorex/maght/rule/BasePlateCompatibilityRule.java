/*
 * Checks that the base plate used with a pick-prep-cover operation is listed as compatible with
 * the chosen prep cover in the labware description. For a saved step, only PICK_PREP_COVER
 * procedures are judged. The prep cover type comes from the step's first PickPrepCover operation
 * and the plate type id from the step's plate; every other step passes. For creation blocks, each
 * head data is checked once, and a failing one yields a BasePlateCompatibilityContextError for the
 * block that carries it. Both paths end in the same lookup, isBasePlateCompatibleToPrepCover.
 */
package com.valnorex.maght.rule;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.contexterrors.BasePlateCompatibilityContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.configuration.protocol.step.Step;
import com.valnorex.maght.configuration.protocol.step.procedure.Procedure;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.PickPrepCover;
import com.valnorex.maght.configuration.protocol.util.ListUtils;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class BasePlateCompatibilityRule
    implements ProtocolRule<Step>, ProtocolCreationContextRule<List<ProtocolCreationBlock>> {

    /**
     * Source of the prep cover catalogue; each prep cover entry lists the plate type ids it fits.
     */
    final private LabwareDescription labwareDescription;

    @Override
    public boolean isElementValid(Step step) {
        if (!isPickPrepCoverStep(step)) {
            return true;
        }
        // Safe to dereference the procedure here because isPickPrepCoverStep has already required
        // it to be non-null.
        final PickPrepCover operation = extractPickPrepCoverOperation(step);
        final String prepCoverType = extractPrepCoverType(operation);
        final String basePlateType = extractBasePlateType(step);

        return isBasePlateCompatibleToPrepCover(prepCoverType, basePlateType);
    }

    /**
     * Only the first PickPrepCover operation counts. A pick-prep-cover step with none makes
     * isElementValid throw IllegalArgumentException instead of returning false.
     */
    private PickPrepCover extractPickPrepCoverOperation(Step step) {
        return step.getProcedure().getOperations().stream()
            .filter(PickPrepCover.class::isInstance)
            .map(PickPrepCover.class::cast)
            .findFirst()
            .orElseThrow(() -> new IllegalArgumentException("Pick prep cover step doesn't have an operation."));
    }

    private String extractPrepCoverType(PickPrepCover operation) {
        return operation.getPrepCover().getPrepCoverType();
    }

    private String extractBasePlateType(Step step) {
        // Requires the step's plate and plate type to be present; neither is null-checked here.
        return step.getPlate().getPlateType().getTypeId();
    }

    /**
     * A step with no procedure is not treated as pick-prep-cover, so isElementValid accepts it.
     */
    private boolean isPickPrepCoverStep(Step step) {
        final Procedure procedure = step.getProcedure();

        return Objects.nonNull(procedure) &&
            procedure.getType() == ProcedureType.PICK_PREP_COVER;
    }

    @Override
    public List<ContextError> getCreationElementErrors(List<ProtocolCreationBlock> creationBlocks) {
        return creationBlocks.stream()
            // blocks sharing the same head data instance are checked only once
            .filter(ListUtils.distinctByReference(ProtocolCreationBlock::headData))
            .filter(
                block -> {
                    final HeadData headData = block.headData();
                    final ProtocolCreationPlate basePlate = headData.basePlate();

                    // Only the first block that refers to a given head data can be reported. Later
                    // blocks sharing it are dropped by the distinct filter before this check runs.
                    return !isBasePlateCompatibleToPrepCover(headData.prepCoverType(), basePlate.plateTypeId());
                }
            )
            .<ContextError>map(block -> new BasePlateCompatibilityContextError(block))
            .toList();
    }

    /**
     * Takes the first catalogue entry whose id matches and checks whether its compatible plate ids
     * include the plate. For example, cover "A" listing ["P1","P2"] accepts "P2" and rejects "P3".
     * An unknown prep cover falls back to an empty list, so every plate is rejected.
     */
    private boolean isBasePlateCompatibleToPrepCover(String prepCoverType, String basePlateType) {
        return labwareDescription.getPrepCoverLabwareTypes().stream()
            .filter(prepCoverLabwareType -> prepCoverLabwareType.hasTheSameId(prepCoverType))
            .map(PrepCoverLabwareType::getCompatiblePlateIds)
            .findFirst().orElse(Collections.emptyList())
            .contains(basePlateType);
    }
}
