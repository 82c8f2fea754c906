/*
 * Decides whether one custom mixing frequency on a protocol-creation element is acceptable for its
 * plate, mirroring the config-side validator on the context model. Contents dispensed into the
 * plate earlier are gathered from the blocks and combined with the element's plate into a
 * worktable plate. That plate's maximum volume feeds the volume data, which RangeValidator checks
 * together with the frequency entry.
 */
package com.valnorex.maght.rule.util.context;

import com.valnorex.maght.configuration.protocol.config.context.ContentDataProvider;
import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.PlateDataProvider;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.WorktablePlateMapper;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateVolumeData;
import com.valnorex.maght.configuration.protocol.labware.plate.WorktablePlate;
import com.valnorex.maght.rule.util.FrequencyOperationData;
import com.valnorex.maght.rule.util.RangeValidator;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor(access = AccessLevel.PUBLIC)
public class ContextMixingFrequencyValidator {

    private final PlateDataProvider plateDataProvider;
    private final ContentDataProvider contentDataProvider;
    private final WorktablePlateMapper worktablePlateMapper;
    private final RangeValidator rangeValidator;

    public boolean isElementValid(final ContextFrequencyData data) {
        final List<ProtocolCreationBlock> blocks = data.blocks();
        final ProtocolCreationElement element = data.element();
        final ProtocolCreationStep step = data.step();
        final FrequencyOperationData operationData = data.operationData();

        // The step, element and blocks locate what was dispensed before this element; these
        // contents are used twice, once for the worktable plate and once for the volume data.
        final List<PlateContent> dispensedContents = contentDataProvider
                .providePreviouslyDispensedContents(step, element, blocks);

        final WorktablePlate worktablePlate = worktablePlateMapper.mapWorktablePlate(element.plate(), dispensedContents);

        // The maximum volume has to be read from the worktable plate before the volume data can be
        // requested.
        final Integer maxVolume = worktablePlate.getMaxVolume();
        final PlateVolumeData plateVolumeData = plateDataProvider.providePlateVolumeData(element, maxVolume, dispensedContents);

        return rangeValidator.isMixingFrequencyInRange(plateVolumeData, operationData, worktablePlate);
    }
}
