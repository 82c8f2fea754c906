/*
 * Copies the name, height, spreads, barcodes, gripping bottom offset and id of a heater adapter
 * labware type one-to-one into a new WorktableHeater through its builder.
 */
package com.valnorex.maght.configuration.protocol.labware.heater;

import com.valnorex.maght.labwarefilesmanagement.dto.Barcode;
import com.valnorex.maght.labwarefilesmanagement.dto.HeaterAdapterLabwareType;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class WorktableHeaterMapperImpl implements WorktableHeaterMapper {

    @Override
    public WorktableHeater map(HeaterAdapterLabwareType item) {
        // A null source gives a null heater, not an empty one.
        if (item == null) {
            return null;
        }

        WorktableHeater.WorktableHeaterBuilder<?, ?> worktableHeater = WorktableHeater.builder();

        worktableHeater.name(item.getName());
        worktableHeater.height(item.getHeight());
        worktableHeater.grippingSpread(item.getGrippingSpread());
        worktableHeater.openingSpread(item.getOpeningSpread());
        List<Barcode> list = item.getBarcodes();
        if (list != null) {
            // The barcodes go into a new ArrayList, so adding to or removing from the source list
            // later does not change the heater's list; a null source list skips this setter
            // entirely.
            worktableHeater.barcodes(new ArrayList<Barcode>(list));
        }
        worktableHeater.grippingBottomOffset(item.getGrippingBottomOffset());
        worktableHeater.id(item.getId());

        return worktableHeater.build();
    }
}
