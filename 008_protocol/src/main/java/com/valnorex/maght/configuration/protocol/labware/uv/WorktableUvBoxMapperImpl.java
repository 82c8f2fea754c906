/*
 * Builds a WorktableUvBox from a UV box labware DTO by copying the name, height, gripping spread,
 * opening spread, gripping bottom offset and barcodes into the box's builder.
 */
package com.valnorex.maght.configuration.protocol.labware.uv;

import com.valnorex.maght.labwarefilesmanagement.dto.Barcode;
import com.valnorex.maght.labwarefilesmanagement.dto.UvBoxLabwareType;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class WorktableUvBoxMapperImpl implements WorktableUvBoxMapper {

    @Override
    public WorktableUvBox map(UvBoxLabwareType uvBoxLabwareType) {
        // A null DTO gives null, not an empty box.
        if ( uvBoxLabwareType == null ) {
            return null;
        }

        WorktableUvBox.WorktableUvBoxBuilder<?, ?> worktableUvBox = WorktableUvBox.builder();

        worktableUvBox.name( uvBoxLabwareType.getName() );
        worktableUvBox.height( uvBoxLabwareType.getHeight() );
        worktableUvBox.grippingSpread( uvBoxLabwareType.getGrippingSpread() );
        worktableUvBox.openingSpread( uvBoxLabwareType.getOpeningSpread() );
        // The box gets a new ArrayList, so it does not share the DTO's list, though it does share
        // the Barcode objects. A null list leaves barcodes unset on the builder.
        List<Barcode> list = uvBoxLabwareType.getBarcodes();
        if ( list != null ) {
            worktableUvBox.barcodes(new ArrayList<>(list) );
        }
        worktableUvBox.grippingBottomOffset( uvBoxLabwareType.getGrippingBottomOffset() );

        return worktableUvBox.build();
    }
}
