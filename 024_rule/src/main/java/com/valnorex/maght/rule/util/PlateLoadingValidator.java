/*
 * Checks whether the distinct plates of enabled steps fit the loading slots: 2 top, 8 middle and 2
 * bottom. A first pass places plates limited to a single position (top only or bottom only). A
 * second pass places the rest, preferring middle, then bottom, then top. Placed plates are removed
 * from a shared identity set, and the check passes when that set ends up empty. The counters and
 * the set are fields that initialize resets at each isValid call.
 */
package com.valnorex.maght.rule.util;

import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.labware.plate.PlateType;
import com.valnorex.maght.configuration.protocol.step.Step;
import com.valnorex.maght.configuration.protocol.util.ListUtils;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateLoadingPosition;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import lombok.NoArgsConstructor;

import org.hibernate.internal.util.collections.IdentitySet;
import org.springframework.stereotype.Component;

@Component
@NoArgsConstructor
public class PlateLoadingValidator {

    /**
     * Free slots left per level, decremented as plates are placed.
     */
    private int topSlots;
    private int middleSlots;
    private int bottomSlots;
    /**
     * Plates not yet placed; membership is by identity, so only the same object matches.
     */
    private IdentitySet<Plate> plateSet;

    public boolean isValid(final List<Step> steps) {
        // Must run first, because both passes use up the counters and the set.
        initialize(steps);

        // Pass order matters. Two plates allowing top and bottom, listed before a bottom-only
        // plate, would take both bottom slots in a single pass. Run first, the restricted pass
        // gives the bottom-only plate a bottom slot, and the other two get the last bottom slot
        // and a top slot.
        loadToSlots(steps, this::loadPlateToTopAndBottomSlots);
        loadToSlots(steps, this::loadPlateToMiddleAndBottomSlots);
        return getIsValid();
    }

    private void initialize(final List<Step> steps) {
        // Fixed capacity, restored on each call.
        topSlots = 2;
        middleSlots = 8;
        bottomSlots = 2;
        plateSet = getPlateSet(steps);
    }

    /**
     * Plates of disabled steps, and steps without a plate, are left out. Only the first instance
     * per UUID is kept, and later instances with the same UUID fail the identity lookup in
     * loadToSlots.
     */
    private IdentitySet<Plate> getPlateSet(final List<Step> steps) {
        return steps.stream()
                .filter(Step::isEnabled)
                .map(Step::getPlate)
                .filter(Objects::nonNull)
                .filter(ListUtils.distinctByKey(Plate::getUuid))
                .collect(Collectors.toCollection(IdentitySet::new));
    }

    private void loadToSlots(final List<Step> steps, final Consumer<Plate> plateLoader) {
        steps.forEach(step -> {
            final Plate plate = step.getPlate();
            // Disabled steps and later plates with a repeated UUID are skipped, as are plates
            // already placed; a plate shared by several steps is placed once, since removal makes
            // contains false afterwards.
            if (plateSet.contains(plate)) {
                plateLoader.accept(plate);
            }
        });
    }

    /**
     * Plates allowing several positions, or none, are left for the second pass.
     */
    private void loadPlateToTopAndBottomSlots(final Plate plate) {
        final PlateType plateType = plate.getPlateType();
        final Set<PlateLoadingPosition> loadingPositions = plateType.getLoadingPositions();

        // A top-only plate with no free top slot stays unplaced, because the second pass has no
        // top slot left for it either.
        if (hasOnlyLoadingPositionOfType(loadingPositions, PlateLoadingPosition.TOP) && topSlots > 0) {
            plateSet.remove(plate);
            topSlots--;
        } else if (hasOnlyLoadingPositionOfType(loadingPositions, PlateLoadingPosition.BOTTOM) && bottomSlots > 0) {
            plateSet.remove(plate);
            bottomSlots--;
        }
    }

    /**
     * Each plate takes the first level it allows that still has a slot. Example: a plate allowing
     * middle and bottom, with the middle slots used up, goes to the bottom.
     */
    private void loadPlateToMiddleAndBottomSlots(final Plate plate) {
        final PlateType plateType = plate.getPlateType();
        final Set<PlateLoadingPosition> loadingPositions = plateType.getLoadingPositions();

        if (hasLoadingPositionOfType(loadingPositions, PlateLoadingPosition.MIDDLE) && middleSlots > 0) {
            plateSet.remove(plate);
            middleSlots--;
        } else if (hasLoadingPositionOfType(loadingPositions, PlateLoadingPosition.BOTTOM) && bottomSlots > 0) {
            plateSet.remove(plate);
            bottomSlots--;
        } else if (hasLoadingPositionOfType(loadingPositions, PlateLoadingPosition.TOP) && topSlots > 0) {
            plateSet.remove(plate);
            topSlots--;
        }
    }

    private boolean hasOnlyLoadingPositionOfType(final Set<PlateLoadingPosition> loadingPositions, final PlateLoadingPosition loadingPosition) {
        return hasLoadingPositionOfType(loadingPositions, loadingPosition) && loadingPositions.size() == 1;
    }

    private boolean hasLoadingPositionOfType(final Set<PlateLoadingPosition> loadingPositions, final PlateLoadingPosition loadingPosition) {
        // A null position set counts as having no position, so such a plate is never placed and
        // makes the result false.
        return Objects.nonNull(loadingPositions) && loadingPositions.contains(loadingPosition);
    }

    /**
     * True only when every plate was placed; steps with no enabled plates give an empty set and so
     * true.
     */
    private boolean getIsValid() {
        return plateSet.isEmpty();
    }
}
