/*
 * Decides whether a protocol's steps can run twice by checking that their plates fit a six-place
 * hotel. canRunTwice gathers the distinct plates and rejects more than six. It then turns each
 * typed plate into its set of allowed loading positions and compares three counts with their
 * limits: plates limited to TOP, plates limited to BOTTOM, and plates that allow MIDDLE.
 */
package com.valnorex.maght.configuration.protocol;

import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.labware.plate.PlateType;
import com.valnorex.maght.configuration.protocol.step.Step;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateLoadingPosition;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import lombok.RequiredArgsConstructor;

import org.mapstruct.Named;
import org.springframework.stereotype.Component;

import static com.valnorex.maght.labwarefilesmanagement.plate.PlateLoadingPosition.BOTTOM;
import static com.valnorex.maght.labwarefilesmanagement.plate.PlateLoadingPosition.MIDDLE;
import static com.valnorex.maght.labwarefilesmanagement.plate.PlateLoadingPosition.TOP;

@Component
@RequiredArgsConstructor
public class ProtocolDoubleRunMarker {

    private static final int MAX_HOTEL_CAPACITY = 6;
    private static final int MAX_TOP_SLOT_CAPACITY = 1;
    private static final int MAX_MIDDLE_SLOT_CAPACITY = 4;
    private static final int MAX_BOTTOM_SLOT_CAPACITY = 1;

    /**
     * Named as a MapStruct qualifier so a mapper can pick it by name. Example: five plates, two of
     * them loadable only at TOP, pass the six-plate check but give a TOP count of 2, so the result
     * is false.
     */
    @Named("canRunTwice")
    public boolean canRunTwice(List<Step> steps) {
        final List<Plate> distinctPlates = collectDistinctPlates(steps);
        if (distinctPlates.size() > MAX_HOTEL_CAPACITY) {
            return false;
        }
        // Plates with a null type are dropped here, so they count toward the six-plate limit but
        // toward no slot limit.
        List<Set<PlateLoadingPosition>> labwareTypes = collectPlateLabwareTypes(distinctPlates);
        return countPlatesWithSingleLoadingType(labwareTypes, TOP) <= MAX_TOP_SLOT_CAPACITY &&
                countPlatesWithSingleLoadingType(labwareTypes, BOTTOM) <= MAX_BOTTOM_SLOT_CAPACITY &&
                countPlatesWithMiddleLoadingType(labwareTypes) <= MAX_MIDDLE_SLOT_CAPACITY;
    }

    /**
     * Skips steps without a plate and removes duplicates using the plates' equals, so a plate
     * shared by several steps counts once.
     */
    private List<Plate> collectDistinctPlates(List<Step> steps) {
        return steps.stream()
                .map(Step::getPlate)
                .filter(Objects::nonNull)
                .distinct()
                .toList();
    }

    private List<Set<PlateLoadingPosition>> collectPlateLabwareTypes(List<Plate> plates) {
        return plates.stream()
                .map(Plate::getPlateType)
                .filter(Objects::nonNull)
                .map(PlateType::getLoadingPositions)
                .toList();
    }

    /**
     * A plate that allows MIDDLE is counted here even if it also allows TOP or BOTTOM.
     */
    private long countPlatesWithMiddleLoadingType(List<Set<PlateLoadingPosition>> listOfLoadingPositions) {
        return countPlatesBy(listOfLoadingPositions, loadingPositions -> loadingPositions.contains(MIDDLE));
    }

    /**
     * allMatch is true on an empty set, so a plate type with no positions counts for both TOP and
     * BOTTOM, while a set holding TOP and BOTTOM together counts for neither.
     */
    private long countPlatesWithSingleLoadingType(List<Set<PlateLoadingPosition>> listOfLoadingPositions, PlateLoadingPosition plateLoadingPosition) {
        return countPlatesBy(listOfLoadingPositions, loadingPositions -> loadingPositions.stream()
                .allMatch(position -> position == plateLoadingPosition));
    }

    private long countPlatesBy(List<Set<PlateLoadingPosition>> listOfLoadingPositions, Predicate<Set<PlateLoadingPosition>> predicate) {
        return listOfLoadingPositions.stream()
                .filter(predicate)
                .count();
    }
}
