/*
 * Builds a worktable plate from a protocol creation plate. The dispensed contents are first added
 * to a copy of the plate's contents. That copy then goes through PlateCreationMapper, and
 * WorktablePlateCreator turns the result into a WorktablePlate.
 */
package com.valnorex.maght.configuration.protocol.config.context;

import com.valnorex.maght.configuration.protocol.config.context.mapper.create.PlateCreationMapper;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlate;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlateCreator;
import com.valnorex.maght.core.utils.StreamUtils;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class WorktablePlateMapper {

    private final PlateCreationMapper plateCreationMapper;
    private final WorktablePlateCreator worktablePlateCreator;

    /**
     * The caller's record is left as it is; only the merged copy is mapped.
     */
    public WorktablePlate mapWorktablePlate(ProtocolCreationPlate protocolCreationPlate, List<PlateContent> dispensedContents) {
        var plate = plateCreationMapper.mapToPlate(plateWithDispensedContents(protocolCreationPlate, dispensedContents));
        return worktablePlateCreator.create(plate);
    }

    /**
     * The plate's contents are passed to StreamUtils.concat before the dispensed ones. toBuilder
     * keeps the type, id, name and loading positions unchanged, so for example two plate contents
     * and one dispensed content give a copy holding three.
     */
    private ProtocolCreationPlate plateWithDispensedContents(ProtocolCreationPlate plate, List<PlateContent> dispensedContents) {
        var plateContents = plate.contents();
        return plate.toBuilder()
                .contents(StreamUtils.concat(plateContents, dispensedContents).toList())
                .build();
    }

}
