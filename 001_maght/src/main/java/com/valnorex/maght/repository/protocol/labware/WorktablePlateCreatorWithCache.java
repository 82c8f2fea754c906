/*
 * Wraps another worktable plate creator and keeps each result in a map keyed by Plate, so asking
 * again for an equal plate returns the stored worktable plate. Because of the prototype scope,
 * each injection gets its own instance with its own map.
 */
package com.valnorex.maght.repository.protocol.labware;

import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlate;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlateCreator;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Component;

@Component
@Qualifier("worktablePlateCreatorWithCache")
@Scope("prototype")
@RequiredArgsConstructor
public class WorktablePlateCreatorWithCache implements WorktablePlateCreator {

    /**
     * Lookups rely on Plate's equals and hashCode.
     */
    private final Map<Plate, WorktablePlate> worktablePlateCache = new HashMap<>();
    private final WorktablePlateCreator worktablePlateCreator;

    @Override
    public WorktablePlate create(@Nullable final Plate plate) {
        // A null plate never reaches the map and is handed to WorktablePlate.ofPlate.
        return Optional.ofNullable(plate)
                .map(this::createIfAbsent)
                .orElse(WorktablePlate.ofPlate(plate));
    }

    private WorktablePlate createIfAbsent(@NonNull final Plate plate) {
        // The wrapped creator runs only for a plate that has no entry yet.
        return worktablePlateCache.computeIfAbsent(plate, worktablePlateCreator::create);
    }
}
