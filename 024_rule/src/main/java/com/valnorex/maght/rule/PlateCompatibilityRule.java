/*
 * Checks that the plates used while a prep cover is in place are plate types that cover is listed
 * as compatible with. For saved steps, the sequence is split into groups keyed by the most
 * recently picked prep cover type, and every group must pass. For a creation block, the distinct
 * plate type ids of its elements are compared with the block's head data prep cover. One
 * PlateCompatibilityContextError is produced per element whose plate type is not allowed. Both
 * paths read the allowed ids through getCompatiblePlatesToPrepCover.
 */
package com.valnorex.maght.rule;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.PlateCompatibilityContextError;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.labware.plate.PlateType;
import com.valnorex.maght.configuration.protocol.step.Step;
import com.valnorex.maght.configuration.protocol.step.procedure.Procedure;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
@RequiredArgsConstructor
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
public class PlateCompatibilityRule implements ProtocolRule<List<Step>>, ProtocolCreationContextRule<ProtocolCreationBlock> {

    private final LabwareDescription labwareDescription;

    @Override
    public boolean isElementValid(final List<Step> steps) {
        final Map<String, List<Step>> stepsMapToPrepCoverType = collectStepsToPrepCoverType(steps);

        // allMatch returns true for an empty step list, since that produces no groups.
        return stepsMapToPrepCoverType.entrySet().stream().allMatch(it -> blockIsCompatible(it.getKey(), it.getValue()));
    }

    // Groups each step under the prep cover type of the most recent pick prep cover step before it.
    private Map<String, List<Step>> collectStepsToPrepCoverType(final List<Step> steps) {
        // The classifier mutates this reference, so grouping depends on a sequential stream in
        // encounter order. For [S1, pick "A", S3, pick "B", S5], S1 goes under the initial key,
        // "A" gets the pick and S3, and "B" gets the pick and S5. Picks of the same cover that are
        // not adjacent merge into one group.
        final AtomicReference<String> lastPickPrepCoverId = new AtomicReference<>("");
        return steps.stream().collect(
            Collectors.groupingBy(
                step -> isPickPrepCoverStep(step) ?
                    lastPickPrepCoverId.updateAndGet(it -> extractPrepCoverType(step)) :
                    lastPickPrepCoverId.get(),
                Collectors.toList()
            ));
    }

    private String extractPrepCoverType(Step step) {
        // The type is read from the step's plate, not from the PickPrepCover operation as in the
        // other prep cover rules.
        return step.getPlate().getPrepCover().getPrepCoverType();
    }

    private boolean isPickPrepCoverStep(Step step) {
        final Procedure procedure = step.getProcedure();

        return Objects.nonNull(procedure) &&
            procedure.getType() == ProcedureType.PICK_PREP_COVER;
    }

    /**
     * Steps without a plate, and plates without a type or a type id, are ignored. A group whose
     * plates are all untyped passes.
     */
    private boolean blockIsCompatible(String prepCoverTypeId, List<Step> steps) {
        final List<String> plateTypeIds = steps.stream()
            .map(Step::getPlate)
            .filter(Objects::nonNull)
            .map(Plate::getPlateType)
            .filter(Objects::nonNull)
            .map(PlateType::getTypeId)
            .filter(Objects::nonNull)
            .toList();

        // containsAll is true when no plate type ids were collected, which is how a group of
        // untyped plates passes.
        return steps.isEmpty() || getCompatiblePlatesToPrepCover(prepCoverTypeId).containsAll(plateTypeIds);
    }

    @Override
    public List<ContextError> getCreationElementErrors(ProtocolCreationBlock creationBlock) {
        final List<ProtocolCreationElement> elements = creationBlock.elements();
        if (CollectionUtils.isEmpty(elements)) {
            return Collections.emptyList();
        }

        // Every element must have a plate here, since plate() is dereferenced without a null
        // check; ids are de-duplicated.
        final List<String> plateTypeIds = collectPlateTypeIds(elements);
        if (plateTypeIds.isEmpty()) {
            return Collections.emptyList();
        }

        final HeadData headData = creationBlock.headData();
        final String prepCoverType = headData.prepCoverType();

        final var compatiblePlatesToPrepCover = getCompatiblePlatesToPrepCover(prepCoverType);
        // For example, allowed {P1,P2} and ids [P1,P3] give [P3]. getErrors then reports every
        // element whose plate is P3, so two such elements give two errors.
        final List<String> incompatiblePlates = getIncompatiblePlates(plateTypeIds, compatiblePlatesToPrepCover);

        return incompatiblePlates.isEmpty()
            ? Collections.emptyList()
            : getErrors(elements, incompatiblePlates);
    }

    private List<String> getIncompatiblePlates(final List<String> plateTypeIds, final Set<String> compatiblePlatesToPrepCover) {
        return plateTypeIds.stream()
            .filter(id -> !compatiblePlatesToPrepCover.contains(id))
            .toList();
    }

    private List<ContextError> getErrors(final List<ProtocolCreationElement> elements, final List<String> incompatiblePlates) {
        return elements.stream()
            .filter(element -> incompatiblePlates.contains(element.plate().plateTypeId()))
            .map(PlateCompatibilityContextError::new)
            .collect(Collectors.toList());
    }

    private List<String> collectPlateTypeIds(final List<ProtocolCreationElement> elements) {
        return elements.stream()
            .map(ProtocolCreationElement::plate)
            .map(ProtocolCreationPlate::plateTypeId)
            .filter(Objects::nonNull)
            .distinct()
            .toList();
    }

    /**
     * Returns a set for the repeated contains lookups. An unknown prep cover type yields an empty
     * set, so every typed plate in the block is reported.
     */
    private Set<String> getCompatiblePlatesToPrepCover(String prepCoverType) {
        final List<String> compatiblePlateIds = labwareDescription.getPrepCoverLabwareTypes().stream()
            .filter(prepCoverLabwareType -> prepCoverLabwareType.hasTheSameId(prepCoverType))
            .map(PrepCoverLabwareType::getCompatiblePlateIds)
            .findFirst().orElse(Collections.emptyList());

        return new HashSet<>(compatiblePlateIds);
    }
}
