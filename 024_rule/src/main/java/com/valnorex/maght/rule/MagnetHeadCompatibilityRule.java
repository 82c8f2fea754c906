/*
 * Checks that the magnet head chosen for a pick-prep-cover operation is listed as compatible with
 * the chosen prep cover in the labware description. For a saved step, only PICK_PREP_COVER
 * procedures are judged. Both the prep cover type and the magnet head type come from the step's
 * first PickPrepCover operation; every other step passes. For creation blocks, each head data is
 * checked once, and a failing one yields a MagnetHeadCompatibilityContextError for its block. Both
 * paths end in isMagnetHeadCompatibleToPrepCover.
 */
package com.valnorex.maght.rule;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.MagnetHeadCompatibilityContextError;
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
public class MagnetHeadCompatibilityRule
    implements ProtocolRule<Step>, ProtocolCreationContextRule<List<ProtocolCreationBlock>> {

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
        // Unlike the base plate rule, both values come from the operation, not from the step's
        // plate.
        final String magnetHeadType = extractMagnetHeadType(operation);

        return isMagnetHeadCompatibleToPrepCover(prepCoverType, magnetHeadType);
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

    private String extractMagnetHeadType(PickPrepCover operation) {
        return operation.getMagnetHead().getMagnetHeadType();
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
                    // Only the first block referring to a given head data can be reported; later
                    // blocks sharing it were already filtered out.
                    return !isMagnetHeadCompatibleToPrepCover(headData.prepCoverType(), headData.magnetHeadType());
                }
            )
            .<ContextError>map(block -> new MagnetHeadCompatibilityContextError(block))
            .toList();
    }

    /**
     * Takes the first catalogue entry whose id matches and checks its compatible magnet head ids.
     * For example, cover "A" listing ["M1"] accepts "M1" and rejects "M2". An unknown prep cover
     * falls back to an empty list, so every magnet head is rejected.
     */
    private boolean isMagnetHeadCompatibleToPrepCover(String prepCoverType, String magnetHeadType) {
        return labwareDescription.getPrepCoverLabwareTypes().stream()
            .filter(prepCoverLabwareType -> prepCoverLabwareType.hasTheSameId(prepCoverType))
            .map(PrepCoverLabwareType::getCompatibleMagnetHeadIds)
            .findFirst().orElse(Collections.emptyList())
            .contains(magnetHeadType);
    }
}
