/*
 * Turns a liquid volume into a liquid height using a set of measured volume–height points. A
 * stored point with exactly the requested volume returns its height directly. Otherwise the
 * nearest stored volumes below and above are found, and the height is linearly interpolated
 * between them and rounded to one decimal place. The point set is the record's only state and is
 * read on every call. A null set, a null volume, or a volume outside the stored range raise the
 * plate exceptions.
 */
package com.valnorex.maght.configuration.protocol.labware.plate;

import com.valnorex.maght.labwarefilesmanagement.plate.HeightVolumeItem;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.lang.Nullable;

/**
 * HeightVolumeCurve.
 *
 * @param heightVolumeItems heightVolumeItems
 */
@Slf4j
public record HeightVolumeCurve(Set<HeightVolumeItem> heightVolumeItems) {

        /**
         * Gets volume height.
         *
         * @param volume the volume
         * @return the volume height
         */
        public Float getVolumeHeight(@Nullable final Float volume) {
            if (Objects.isNull(heightVolumeItems)) throw new InvalidHeightVolumeListException("The height volume list is null. Cannot find height of input volume");
            if (Objects.isNull(volume)) throw new InvalidVolumeInputException("Cannot find height of null input volume");
            log.debug("Searching for height of liquid volume: {}", volume);
            // The match uses Float equality. If several points share the volume, the one the set's
            // stream yields first wins.
            return heightVolumeItems.stream()
                    .filter(heightVolumeItem -> Objects.equals(heightVolumeItem.getVolume(), volume))
                    .map(HeightVolumeItem::getHeight)
                    .findFirst()
                    .orElseGet(() -> calculateVolumeHeight(volume));
        }

        private Float calculateVolumeHeight(final Float volume) {
            // Collectors.toMap throws IllegalStateException when two points share a volume. An
            // empty set makes Collections.min below throw NoSuchElementException.
            Map<Float, Float> heightVolumeMap = heightVolumeItems.stream()
                    .collect(Collectors.toMap(HeightVolumeItem::getVolume, HeightVolumeItem::getHeight));
            // The search starts at the extremes, so a stored volume replaces them only when it is
            // strictly closer on the correct side.
            Float lowVolumeValue = findLowestVolumeKey(heightVolumeMap);
            Float highVolumeValue = findHighestVolumeKey(heightVolumeMap);

            // For example, with volumes 0, 50 and 100 and a request of 70, low moves from 0 to 50.
            // High stays 100, since 30 is not closer than 30.
            for (Float currentVolume : heightVolumeMap.keySet()) {
                if (currentVolume < volume && isCurrentVolumeCloser(currentVolume, volume, lowVolumeValue))
                    lowVolumeValue = currentVolume;
                if (currentVolume > volume && isCurrentVolumeCloser(currentVolume, volume, highVolumeValue))
                    highVolumeValue = currentVolume;
            }
            return interpolateVolumeHeight(lowVolumeValue, highVolumeValue, volume, heightVolumeMap);
        }


        private Float findLowestVolumeKey(final Map<Float, Float> heightVolumeMap) {
            return Collections.min(heightVolumeMap.keySet());
        }

        private Float findHighestVolumeKey(final Map<Float, Float> heightVolumeMap) {
            return Collections.max(heightVolumeMap.keySet());
        }

        private boolean isCurrentVolumeCloser(final Float current, final Float pivot, final Float previous) {
            // The strict comparison keeps the earlier candidate on ties.
            return Math.abs(previous - pivot) > Math.abs(current - pivot);
        }

        private Float interpolateVolumeHeight(final Float lowVolume, final Float highVolume, final Float volume, final Map<Float, Float> heightVolumeMap) {
            // A volume below the minimum or above the maximum keeps an extreme that fails these
            // bounds. A single-point curve gives low equal to high, and this check stops a
            // division by zero.
            if (volume > highVolume || volume < lowVolume || Objects.equals(lowVolume, highVolume))
                throw new InvalidVolumeInputException("Cannot find height of low: %s, high: %s values for %s input volume", lowVolume, highVolume, volume);
            Float lowHeight = heightVolumeMap.get(lowVolume);
            Float highHeight = heightVolumeMap.get(highVolume);
            log.debug("Interpolating for volume: {}, High Volume - Height: {} - {}, Low Volume - Height: {} - {}", volume, highVolume, highHeight, lowVolume, lowHeight);
            // Each endpoint's height is weighted by the distance to the other endpoint. For
            // heights 5 at 50 and 9 at 100, volume 70 gives (30·5 + 20·9)/50 = 6.6.
            float height = (((highVolume - volume) * lowHeight) + ((volume - lowVolume) * highHeight)) / (highVolume - lowVolume);
            return roundToTenthsOfDecimal(height);
        }

        private Float roundToTenthsOfDecimal(final Float value) {
            // For example, 6.64 becomes 66.4, rounds to 66, and divides back to 6.6.
            return (float) (Math.round(value * (Math.pow(10, 1))) / (Math.pow(10, 1)));
        }

}
