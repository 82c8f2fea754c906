/*
 * Checks whether a protocol's plates fit into two top, eight middle and two bottom loading slots.
 * Each call resets the slot counts and puts each block's base plate, and the plates of elements
 * with an enabled step, into a pending map. It then makes two passes over the blocks, and each
 * pass removes every plate it places. The first pass places plates that allow only top or only
 * bottom. The second places the rest, trying middle, then bottom, then top. Plates still pending
 * at the end become the errors returned.
 */
package com.valnorex.maght.configuration.protocol.loading;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.InsufficientLoadingSpaceForPlateContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.InsufficientLoadingSpaceForPrepCoverContextError;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateLoadingPosition;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import lombok.NoArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@NoArgsConstructor
public class PlateContextLoadingValidator {
    /**
     * Free slot counts for the current call. Both passes use them, and initialize overwrites them
     * at the start of the next call.
     */
    private int topSlots;
    private int middleSlots;
    private int bottomSlots;
    /**
     * Keyed by object identity, so one plate object used by several elements or blocks is counted
     * and placed once. Equal but separate objects each need a slot.
     */
    private IdentityHashMap<ProtocolCreationPlate, PlateType> plateToTypeMap;

    /**
     * The single-position pass must run first. With two bottom slots and plates A {TOP, BOTTOM}, B
     * {BOTTOM} and C {BOTTOM}, one flexible pass would give A and B the bottom slots and leave C
     * out. Running the single-position pass first gives B and C the bottom slots and A a top slot.
     */
    public List<ContextError> getPlateLoadingErrors(List<ProtocolCreationBlock> blocks) {
        initialize(blocks);
        loadToSlots(blocks, this::loadPlateToTopAndBottomSlots);
        loadToSlots(blocks, this::loadPlateToMiddleAndBottomSlots);
        return getErrorList();
    }

    // Resets the free slot counts and collects the plates still to be loaded
    private void initialize(List<ProtocolCreationBlock> blocks) {
        topSlots = 2;
        middleSlots = 8;
        bottomSlots = 2;
        plateToTypeMap = getPlateToTypeMap(blocks);
    }

    private IdentityHashMap<ProtocolCreationPlate, PlateType> getPlateToTypeMap(List<ProtocolCreationBlock> blocks) {
        IdentityHashMap<ProtocolCreationPlate, PlateType> map = new IdentityHashMap<>();
        blocks.forEach(block -> {
            HeadData headData = block.headData();
            // Base plates go in without the step filter. If the same object is also an element's
            // plate, the put below labels it PLATE instead.
            map.put(headData.basePlate(), PlateType.BASE_PLATE);
            // Only non-empty plates of elements with at least one enabled step need loading.
            block.elements()
                    .stream().filter(ProtocolCreationElement::hasSteps)
                    .filter(this::areAnyStepsEnabled)
                    .map(ProtocolCreationElement::plate)
                    .filter(plate -> !plate.isEmpty())
                    .forEach(plate -> map.put(plate, PlateType.PLATE));
        });
        return map;
    }

    private boolean areAnyStepsEnabled(ProtocolCreationElement element) {
        return element.steps().stream().anyMatch(ProtocolCreationStep::isEnabled);
    }

    /**
     * Visits each block's base plate first, then its element plates in order. Plates no longer in
     * the map are skipped, either because they were placed earlier or were never pending, so the
     * second pass sees only leftovers.
     */
    private void loadToSlots(List<ProtocolCreationBlock> blocks, Consumer<ProtocolCreationPlate> plateLoader) {
        blocks.forEach(
                block -> {
                    HeadData headData = block.headData();
                    ProtocolCreationPlate basePlate = headData.basePlate();
                    List<ProtocolCreationPlate> plates = getPlates(block);
                    if (plateToTypeMap.containsKey(basePlate)) {
                        plateLoader.accept(headData.basePlate());
                    }
                    plates.forEach(plate -> {
                        if (plateToTypeMap.containsKey(plate)) {
                            plateLoader.accept(plate);
                        }
                    });
                }
        );
    }

    private void loadPlateToTopAndBottomSlots(ProtocolCreationPlate plate) {
        Set<PlateLoadingPosition> loadingPositions = plate.loadingPositions();
        // Only plates with exactly one position are placed here. A TOP-only plate with no top slot
        // left stays unplaced, because the second pass has no top slot left for it either.
        if (hasOnlyLoadingPositionOfType(loadingPositions, PlateLoadingPosition.TOP) && topSlots > 0) {
            plateToTypeMap.remove(plate);
            topSlots--;
        } else if (hasOnlyLoadingPositionOfType(loadingPositions, PlateLoadingPosition.BOTTOM) && bottomSlots > 0) {
            plateToTypeMap.remove(plate);
            bottomSlots--;
        }
    }

    private void loadPlateToMiddleAndBottomSlots(ProtocolCreationPlate plate) {
        Set<PlateLoadingPosition> loadingPositions = plate.loadingPositions();
        // A plate with several allowed positions takes middle first, which keeps bottom and top
        // free. For example, {MIDDLE, BOTTOM} goes to bottom only when middle is full.
        if (hasLoadingPositionOfType(loadingPositions, PlateLoadingPosition.MIDDLE) && middleSlots > 0) {
            plateToTypeMap.remove(plate);
            middleSlots--;
        } else if (hasLoadingPositionOfType(loadingPositions, PlateLoadingPosition.BOTTOM) && bottomSlots > 0) {
            plateToTypeMap.remove(plate);
            bottomSlots--;
        } else if (hasLoadingPositionOfType(loadingPositions, PlateLoadingPosition.TOP) && topSlots > 0) {
            plateToTypeMap.remove(plate);
            topSlots--;
        }
    }

    private boolean hasOnlyLoadingPositionOfType(Set<PlateLoadingPosition> loadingPositions,
                                                 PlateLoadingPosition loadingPosition) {
        // An empty set fails the contains check, so it never counts as a single position.
        return hasLoadingPositionOfType(loadingPositions, loadingPosition) && loadingPositions.size() == 1;
    }

    private boolean hasLoadingPositionOfType(Set<PlateLoadingPosition> loadingPositions,
                                             PlateLoadingPosition loadingPosition) {
        // A null position set matches nothing, so such a plate is never placed and ends up in the
        // errors.
        return Objects.nonNull(loadingPositions) && loadingPositions.contains(loadingPosition);
    }

    private List<ProtocolCreationPlate> getPlates(ProtocolCreationBlock block) {
        return block.elements().stream().map(ProtocolCreationElement::plate).toList();
    }

    /**
     * Adds at most one error per plate type, however many plates of that type are left.
     */
    private List<ContextError> getErrorList() {
        ArrayList<ContextError> list = new ArrayList<>();
        if (plateToTypeMap.containsValue(PlateType.BASE_PLATE)) {
            list.add(new InsufficientLoadingSpaceForPrepCoverContextError());
        }
        if (plateToTypeMap.containsValue(PlateType.PLATE)) {
            list.add(new InsufficientLoadingSpaceForPlateContextError(getLoadingPositionsSets()));
        }
        return list;
    }

    /**
     * Collects the distinct position sets of unplaced element plates. For example, three
     * {BOTTOM}-only plates with two bottom slots leave one plate, which gives {{BOTTOM}}.
     */
    private Set<Set<PlateLoadingPosition>> getLoadingPositionsSets() {
        return plateToTypeMap.keySet().stream()
                .filter(plate -> plateToTypeMap.get(plate) == PlateType.PLATE)
                .map(ProtocolCreationPlate::loadingPositions)
                .collect(Collectors.toSet());
    }
}
