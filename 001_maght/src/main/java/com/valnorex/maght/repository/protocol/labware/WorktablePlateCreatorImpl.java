/*
 * Turns a protocol plate into a worktable plate by looking its type up in the labware description.
 * A plate whose type is known gets its prep cover mapped along with it when the prep cover's type
 * is also known. Otherwise the plate is mapped on its own and gets the lid that its labware type
 * defines, if there is one. A null plate, or a type that cannot be resolved, falls back to
 * WorktablePlate.ofPlate.
 */
package com.valnorex.maght.repository.protocol.labware;

import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.labware.plate.PlateType;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktableLid;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktableLidMapper;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlate;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlateCreator;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlateMapper;
import com.valnorex.maght.configuration.protocol.labware.prepcover.PrepCover;
import com.valnorex.maght.configuration.protocol.labware.prepcover.WorktablePrepCoverMapper;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;
import com.valnorex.maght.labwarefilesmanagement.dto.Lid;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;

import java.util.Objects;
import java.util.Optional;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Primary;
import org.springframework.lang.Nullable;
import org.springframework.stereotype.Component;

@Primary
@Component
@RequiredArgsConstructor
public class WorktablePlateCreatorImpl implements WorktablePlateCreator {

    private final LabwareDescription labwareDescription;
    private final WorktablePlateMapper worktablePlateMapper;
    private final WorktablePrepCoverMapper worktablePrepCoverMapper;
    private final WorktableLidMapper worktableLidMapper;

    @Override
    public WorktablePlate create(@Nullable final Plate plate) {
        // Optional.map turns a null result into an empty Optional. So a null plate, a plate
        // without a type, or a type id that the lookup resolves to null all end in
        // WorktablePlate.ofPlate(plate).
        return Optional.ofNullable(plate)
                .map(Plate::getPlateType)
                .flatMap(this::getPlateLabwareType)
                .map(plateLabware -> createWorktablePlate(plate, plateLabware))
                .orElse(WorktablePlate.ofPlate(plate));
    }

    private WorktablePlate createWorktablePlate(@NonNull final Plate plate,
                                                @NonNull final PlateLabwareType plateLabwareType) {

        // An empty result here, whether there is no prep cover, no cover type or an unknown cover
        // type, sends the plate down the lid path below.
        final Optional<PrepCoverLabwareType> prepCoverLabwareType = getPrepCoverLabwareType(plate.getPrepCover());

        // The prep cover is keyed by the plate's uuid, and the plate is then mapped together with
        // that cover.
        return prepCoverLabwareType.map(type -> worktablePrepCoverMapper.map(plate.getUuid(), type))
                .map(worktablePrepCover -> worktablePlateMapper.map(plate, plateLabwareType, worktablePrepCover))
                .orElse(createWorktablePlateWithLid(plate, plateLabwareType));
    }

    private WorktablePlate createWorktablePlateWithLid(@NonNull final Plate plate,
                                                       @NonNull final PlateLabwareType plateLabwareType) {

        final WorktablePlate worktablePlate = worktablePlateMapper.map(plate, plateLabwareType);

        // The lid comes from the labware type, not from the plate, so every plate of a type that
        // defines a lid gets one.
        final Lid labwareLid = plateLabwareType.getLid();
        if (Objects.nonNull(labwareLid)) {
            // The worktable lid is keyed by the plate's uuid and set on the already mapped plate.
            final WorktableLid worktableLid = worktableLidMapper.map(plate.getUuid(), labwareLid);
            worktablePlate.setWorktableLid(worktableLid);
        }

        return worktablePlate;
    }

    /**
     * A null plate type or a null type id gives an empty result.
     */
    private Optional<PlateLabwareType> getPlateLabwareType(@Nullable final PlateType plateType) {
        return Optional.ofNullable(plateType)
                .map(PlateType::getTypeId)
                .map(labwareDescription::getPlateLabwareTypeById);
    }

    /**
     * Works like the plate type lookup, but it uses the prep cover's type value directly as the
     * id.
     */
    private Optional<PrepCoverLabwareType> getPrepCoverLabwareType(@Nullable final PrepCover prepCover) {
        return Optional.ofNullable(prepCover)
                .map(PrepCover::getPrepCoverType)
                .map(labwareDescription::getPrepCoverLabwareTypeById);
    }
}
