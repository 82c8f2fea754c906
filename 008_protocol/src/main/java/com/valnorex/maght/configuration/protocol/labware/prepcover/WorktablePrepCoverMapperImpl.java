/*
 * Implements WorktablePrepCoverMapper by copying a prep cover labware type's name, type id,
 * height, spreads, barcodes and offsets into a WorktablePrepCover builder. It then links the
 * result to the base plate UUID it was given. Either input may be null: the labware fields stay
 * unset when the type is null.
 */
package com.valnorex.maght.configuration.protocol.labware.prepcover;

import com.valnorex.maght.labwarefilesmanagement.dto.Barcode;
import com.valnorex.maght.labwarefilesmanagement.dto.PrepCoverLabwareType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class WorktablePrepCoverMapperImpl implements WorktablePrepCoverMapper {

    @Override
    public WorktablePrepCover map(UUID uuid, PrepCoverLabwareType prepCoverLabwareType) {
        // Null comes back only when both inputs are null; a UUID alone gives a cover with just
        // basePlateUuid set.
        if (uuid == null && prepCoverLabwareType == null) {
            return null;
        }

        WorktablePrepCover.WorktablePrepCoverBuilder<?, ?> worktablePrepCover = WorktablePrepCover.builder();

        if (prepCoverLabwareType != null) {
            // The labware type's id is stored as prepCoverType, matching the explicit mapping in
            // the interface.
            worktablePrepCover.prepCoverType(prepCoverLabwareType.getId());
            worktablePrepCover.name(prepCoverLabwareType.getName());
            worktablePrepCover.height(prepCoverLabwareType.getHeight());
            worktablePrepCover.grippingSpread(prepCoverLabwareType.getGrippingSpread());
            worktablePrepCover.openingSpread(prepCoverLabwareType.getOpeningSpread());
            List<Barcode> list = prepCoverLabwareType.getBarcodes();
            if (list != null) {
                // The barcodes are copied into a new list, so later changes to the labware type's
                // list don't affect the cover.
                worktablePrepCover.barcodes(new ArrayList<>(list));
            }
            worktablePrepCover.pickupOffset(prepCoverLabwareType.getPickupOffset());
            worktablePrepCover.magnetPenetrationOffset(prepCoverLabwareType.getMagnetPenetrationOffset());
        }
        // Set even when it is null, after the labware fields, so basePlateUuid always reflects the
        // argument.
        worktablePrepCover.basePlateUuid(uuid);

        return worktablePrepCover.build();
    }
}
