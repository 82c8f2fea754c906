/*
 * Builds a WorktablePlate from a protocol plate that may be null.
 */
package com.valnorex.maght.configuration.protocol.labware.plate;

import org.springframework.lang.Nullable;

public interface WorktablePlateCreator {

    WorktablePlate create(@Nullable Plate plate);
}
