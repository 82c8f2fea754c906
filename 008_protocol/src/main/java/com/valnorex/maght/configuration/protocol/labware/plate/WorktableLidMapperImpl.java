/*
 * Spring component that fills a WorktableLid builder from the Lid's fields and then sets the plate
 * UUID.
 */
package com.valnorex.maght.configuration.protocol.labware.plate;

import com.valnorex.maght.labwarefilesmanagement.dto.Barcode;
import com.valnorex.maght.labwarefilesmanagement.dto.Lid;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
public class WorktableLidMapperImpl implements WorktableLidMapper {

    @Override
    public WorktableLid map(UUID plateUuid, Lid lid) {
        // Returns null only when both inputs are null, so a single null input still produces an
        // object.
        if ( plateUuid == null && lid == null ) {
            return null;
        }

        WorktableLid.WorktableLidBuilder<?, ?> worktableLid = WorktableLid.builder();

        if ( lid != null ) {
            worktableLid.name( lid.getName() );
            worktableLid.grippingSpread( lid.getGrippingSpread() );
            worktableLid.openingSpread( lid.getOpeningSpread() );
            List<Barcode> list = lid.getBarcodes();
            if ( list != null ) {
                // Copies the list into a new one so the result does not share the DTO's list; a
                // null list leaves barcodes unset.
                worktableLid.barcodes( new ArrayList<Barcode>( list ) );
            }
            worktableLid.grippingBottomOffset( lid.getGrippingBottomOffset() );
        }
        // Set even when lid is null, giving a lid that holds only the plate UUID.
        worktableLid.plateUuid( plateUuid );

        return worktableLid.build();
    }
}
