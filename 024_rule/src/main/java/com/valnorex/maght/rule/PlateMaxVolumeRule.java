/*
 * Flags elements whose plate would exceed its labware maximum volume once the contents dispensed
 * by earlier elements on the same plate are added. Both entry points walk their elements in order
 * and share one fresh identity map per call, so each element carries the running dispensed total
 * of its plate. That total is passed to the content-volume provider to decide, together with the
 * plate type's maximum from the labware description and the plate's own existing contents.
 * Creation blocks yield one error per failing element, while a step list yields a single pass or
 * fail.
 */
package com.valnorex.maght.rule;

import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.utils.ContentVolumeDataProvider;
import com.valnorex.maght.configuration.protocol.config.context.utils.DispensedContentsUtils;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.ExceedMaximumVolumeContextError;
import com.valnorex.maght.configuration.protocol.labware.plate.Reagent;
import com.valnorex.maght.configuration.protocol.step.Step;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateFunctionType;
import com.valnorex.maght.rule.util.config.DispensedReagentsDataProvider;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import lombok.Builder;
import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Implementation of {@link ProtocolRule} and {@link ProtocolCreationContextRule} that checks
 * plate maximum volume for {@link Step} and {@link ProtocolCreationElement} objects.
 */
@Component
@Scope(value = SCOPE_PROTOTYPE)
@RequiredArgsConstructor
public class PlateMaxVolumeRule implements ProtocolRule<List<Step>>,
        ProtocolCreationContextRule<List<ProtocolCreationBlock>> {

    /**
     * Source of plate labware types; only their ids and maximum volumes are read here.
     */
    private final LabwareDescription labwareDescription;
    /**
     * Makes the final over-limit decision from a maximum, the plate's existing contents and the
     * accumulated dispensed volume.
     */
    private final ContentVolumeDataProvider contentVolumeDataProvider;
    /**
     * Lists the reagents a step's procedure dispenses; used only on the Step path.
     */
    private final DispensedReagentsDataProvider dispensedReagentsDataProvider;

    @Override
    public List<ContextError> getCreationElementErrors(final List<ProtocolCreationBlock> protocolCreationBlocks) {
        // Created per call so totals never carry over between validations. Elements are mapped in
        // stream order, so an element's total includes every earlier element on the same plate.
        // Example: elements A then B on one plate dispensing 30 and 50 get totals 30 and 80.
        final var plateToDispenseVolume = new IdentityHashMap<Object, Integer>();
        // Every element is checked, so each over-limit element gets its own error, not just the
        // first one.
        return protocolCreationBlocks.stream()
                .map(ProtocolCreationBlock::elements)
                .flatMap(Collection::stream)
                .map(element -> createElementInfo(element, plateToDispenseVolume))
                .map(this::getCreationElementError)
                .flatMap(Optional::stream)
                .toList();
    }

    @Override
    public boolean isElementValid(final List<Step> steps) {
        // allMatch stops at the first invalid step, so later steps are never mapped and their
        // totals are not accumulated, because the answer is already false.
        final var plateToDispenseVolume = new IdentityHashMap<Object, Integer>();
        return steps.stream()
                .map(step -> createElementInfo(step, plateToDispenseVolume))
                .allMatch(this::isStepElementValid);
    }

    private Optional<ContextError> getCreationElementError(
            final ElementVolumeData<ProtocolCreationElement> elementVolumeData) {
        return isElementInvalid(elementVolumeData)
                ? Optional.of(createContextError(elementVolumeData))
                : Optional.empty();
    }

    private ElementVolumeData<Step> createElementInfo(final Step step,
                                                      final Map<Object, Integer> plateToDispenseVolume) {
        final var plate = step.getPlate();
        // Plates are keyed by object identity, not equals(), so two equal but separate plate
        // objects keep separate totals. A null plate is a key of its own.
        // Only reagents reported by the provider for this step's procedure count toward the plate
        // total.
        final var dispensedSteps = dispensedReagentsDataProvider.collectDispensedReagents(step.getProcedure());
        final int dispensedContentsSum = sumContents(dispensedSteps, Reagent::getVolume);
        return createElementInfo(step, plate, dispensedContentsSum, plateToDispenseVolume);
    }

    private ElementVolumeData<ProtocolCreationElement> createElementInfo(
            final ProtocolCreationElement element,
            final Map<Object, Integer> plateToDispenseVolume) {
        final var plate = element.plate();
        final var dispensedSteps = DispensedContentsUtils.dispenseContentsFromSteps(element.steps());
        final int dispensedContentsSum = sumContents(dispensedSteps, PlateContent::volume);
        return createElementInfo(element, plate, dispensedContentsSum, plateToDispenseVolume);
    }

    /**
     * Adds this element's dispensed sum to the plate's running total, which starts at 0 for an
     * unseen plate. It then stores the new total and returns it with the element. This must run
     * once per element in order, because a repeated call would count the element twice.
     */
    private <T> ElementVolumeData<T> createElementInfo(final T element,
                                                       final Object plate,
                                                       final int dispenseStepsContentSum,
                                                       final Map<Object, Integer> plateToDispenseVolume) {
        final var previousVolume = plateToDispenseVolume
                .getOrDefault(plate, 0);
        final var updatedVolume = dispenseStepsContentSum + previousVolume;
        plateToDispenseVolume.put(plate, updatedVolume);
        return ElementVolumeData.<T> builder()
                .element(element)
                .plateVolume(updatedVolume)
                .build();
    }

    /**
     * An empty list sums to 0, so an element that dispenses nothing still carries the plate's
     * current running total.
     */
    private <T> int sumContents(final List<T> contents, final ToIntFunction<T> getVolume) {
        return contents.stream()
                .mapToInt(getVolume)
                .sum();
    }

    private boolean isStepElementValid(final ElementVolumeData<Step> step) {
        var plate = step.element().getPlate();
        // Plates with the PREP_COVER_BASE function pass regardless of volume. A null plate falls
        // through and passes later, because it has no type id to match.
        if (Objects.nonNull(plate) && plate.getPlateFunction() == PlateFunctionType.PREP_COVER_BASE) {
            return true;
        }
        return !isPlateMaxVolumeExceeded(step, this::getStepPlateTypeId, this::isStepContentVolumeOverLimit);
    }

    private ContextError createContextError(final ElementVolumeData<ProtocolCreationElement> elementVolumeData) {
        return new ExceedMaximumVolumeContextError(elementVolumeData.element());
    }

    private boolean isElementInvalid(final ElementVolumeData<ProtocolCreationElement> elementVolumeData) {
        // hasPlate is checked first because the type-id and content lookups read element.plate()
        // directly; elements without a plate never produce an error.
        return elementVolumeData.element.hasPlate() && isPlateMaxVolumeExceeded(elementVolumeData);
    }

    private boolean isPlateMaxVolumeExceeded(final ElementVolumeData<ProtocolCreationElement> elementVolumeData) {
        return isPlateMaxVolumeExceeded(elementVolumeData, this::getPlateTypeId, this::isContentVolumeOverLimit);
    }

    /**
     * Returns true only if some labware type with the element's plate type id has a non-null
     * maximum that the predicate reports as exceeded. An empty id, no matching type, or only null
     * maxima all give false. If several types share the id, one failing type is enough.
     */
    private <T> boolean isPlateMaxVolumeExceeded(final T element,
                                                 final Function<T, Optional<String>> getPlateTypeId,
                                                 final BiPredicate<Integer, T> predicate) {
        return labwareDescription.getPlateLabwareTypes().stream()
                .filter(plateLabwareType -> getPlateTypeId.apply(element)
                        .map(plateLabwareType::hasTheSameId)
                        .orElse(false))
                .map(PlateLabwareType::getMaxVolume)
                .filter(Objects::nonNull)
                .anyMatch(maxVolume -> predicate.test(maxVolume, element));
    }

    private boolean isStepContentVolumeOverLimit(final Integer maxVolume,
                                                 final ElementVolumeData<Step> step) {
        // The plate is non-null here because this predicate runs only after a plate type id, which
        // needs a plate, has matched.
        return contentVolumeDataProvider.isContentVolumeOverLimit(
                maxVolume,
                step.element.getPlate().getReagents(),
                Reagent::getVolume,
                step.plateVolume());
    }

    private Optional<String> getStepPlateTypeId(final ElementVolumeData<Step> stepElement) {
        var plate = stepElement.element.getPlate();
        var plateType = Objects.nonNull(plate) ? plate.getPlateType() : null;
        // Empty when the plate, its type or the type id is null, so such steps match no labware
        // type.
        return Objects.nonNull(plateType) ? Optional.ofNullable(plateType.getTypeId()) : Optional.empty();
    }

    private Optional<String> getPlateTypeId(final ElementVolumeData<ProtocolCreationElement> elementVolumeData) {
        var element = elementVolumeData.element;
        return Optional.ofNullable(element.plate().plateTypeId());
    }

    private boolean isContentVolumeOverLimit(final Integer maxVolume,
                                             final ElementVolumeData<ProtocolCreationElement> elementVolumeData) {
        // Same decision as the Step path, but the creation plate's PlateContent list supplies the
        // existing contents.
        return contentVolumeDataProvider.isContentVolumeOverLimit(
                maxVolume,
                elementVolumeData.element.plate().contents(),
                PlateContent::volume,
                elementVolumeData.plateVolume);
    }

    /**
     * An object containing additional volume information about protocol element.
     *
     * @param element object containing references to {@link ProtocolCreationElement} or {@link Step}.
     * @param plateVolume total volume on plate of current element.
     * @param <T> type of the element.
     */
    @Builder
    private record ElementVolumeData<T>(T element, int plateVolume) {
    }
}
