package com.valnorex.maght.configuration.protocol.util.serialize;

import com.fasterxml.jackson.databind.util.StdConverter;
import com.valnorex.maght.labwarefilesmanagement.plate.PlateLoadingPosition;

import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/**
 * Class implementation for {@link PlateLoadingPosition} set serialization
 * in particular to ensure that correct order in XML will be preserved by sorting of provided set
 */
public class PlateLoadingPositionSetSerializer
        extends StdConverter<Set<PlateLoadingPosition>, Set<PlateLoadingPosition>> {

    /**
     * Set conversion itself -- copy to sorted set and return if the input set is not null
     * @param sourceSet input set
     * @return a set of {@link PlateLoadingPosition} objects
     */
    @Override
    public Set<PlateLoadingPosition> convert(final Set<PlateLoadingPosition> sourceSet) {
        // TreeSet uses natural ordering, so elements must be Comparable or a ClassCastException is
        // thrown. Elements that compare equal collapse into one.
        return Objects.isNull(sourceSet) ? null : new TreeSet<>(sourceSet);
    }
}
