/*
 * Assembles a WellContentsData snapshot for one step and its target element. It combines four
 * things: whether the plate's labware type is known, the plate's initial contents, contents
 * already dispensed by earlier steps (from the injected ContentDataProvider), and the step's own
 * dispense operations. Any of step or targetElement may be null, and each missing piece then falls
 * back to an empty list or to "undefined".
 */
package com.valnorex.maght.addnewstep;

import com.valnorex.maght.configuration.protocol.config.context.ContentDataProvider;
import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.utils.DispensedContentsUtils;
import com.valnorex.maght.configuration.protocol.config.context.utils.WellContentsData;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
class WellContentsDataProvider {

    private final ContentDataProvider contentDataProvider;

    public WellContentsData getWellContentsData(final ProtocolCreationStep step, final ProtocolCreationElement targetElement, final List<ProtocolCreationBlock> blocks, final List<PlateLabwareType> existingPlateTypes) {
        // Always marks the data as a dispense step. A null step gives an empty dispense list
        // rather than failing on step.operations().
        return WellContentsData.builder()
                .isUndefinedPlateType(getIsUndefinedPlateType(targetElement, existingPlateTypes))
                .initialContents(getInitialContents(targetElement))
                .previousDispenseContents(contentDataProvider.providePreviouslyDispensedContents(step, targetElement, blocks))
                .dispenseContents((Objects.isNull(step)) ? Collections.emptyList() : DispensedContentsUtils.dispenseContentsFromOperations(step.operations()))
                .isDispenseStep(true)
                .build();
    }

    /**
     * Returns an empty list when the element, its plate, or the plate's contents are absent or
     * empty. Otherwise it returns the plate's own contents list.
     */
    private List<PlateContent> getInitialContents(final ProtocolCreationElement targetElement) {
        if(Objects.isNull(targetElement)) {
            return Collections.emptyList();
        }
        ProtocolCreationPlate plate = targetElement.plate();
        if (Objects.isNull(plate)) {
            return Collections.emptyList();
        }
        return (plate.isEmpty()) ?
                Collections.emptyList() : plate.contents();
    }

    /**
     * Treats a null element, or one without a plate, as an undefined plate type. It checks
     * hasPlate() here, while getInitialContents null-checks plate() instead.
     */
    private boolean getIsUndefinedPlateType(final ProtocolCreationElement targetElement, final List<PlateLabwareType> existingPlateTypes) {
        if (Objects.isNull(targetElement) || !targetElement.hasPlate()) {
            return true;
        }
        ProtocolCreationPlate plate = targetElement.plate();
        return isMissingLabware(existingPlateTypes, plate.plateTypeId());
    }

    private boolean isMissingLabware(final List<PlateLabwareType> labwareTypes, final String labwareTypeId) {
        // True when no known type matches. For example, known ids A and B with plate id C give
        // true, and an empty list always gives true.
        return labwareTypes.stream().noneMatch(labwareType -> labwareType.hasTheSameId(labwareTypeId));
    }
}
