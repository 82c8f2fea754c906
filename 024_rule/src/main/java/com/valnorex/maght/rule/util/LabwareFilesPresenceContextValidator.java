/*
 * Collects one error per missing labware type in a protocol creation context. For each block it
 * checks the head data's prep cover, base plate and magnet head types, then each element for a
 * missing heater adapter (through AdaptersValidator) and a missing plate type. The context and
 * error list live in fields set at the start of getLabwareFilesNotFoundErrors. The private helpers
 * therefore only work inside that call, and each call starts a new list.
 */
package com.valnorex.maght.rule.util;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.contexterrors.AdapterLabwareNotFoundContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.MagnetHeadLabwareNotFoundContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.PlateLabwareNotFoundContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.PrepCoverBasePlateLabwareNotFoundContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.PrepCoverLabwareNotFoundContextError;
import com.valnorex.maght.labwarefilesmanagement.dto.BaseLabwareType;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class LabwareFilesPresenceContextValidator {

    private final LabwareDescription labwareDescription;
    private final AdaptersValidator adaptersValidator;

    /**
     * Set per call and passed to the adapter check, which compares the context's cooled plate with
     * each element's plate.
     */
    private ProtocolCreationContext context;
    /**
     * Replaced by a new list on each call, so a list already returned is not added to by a later
     * call.
     */
    private List<ContextError> errorList;

    public List<ContextError> getLabwareFilesNotFoundErrors(final ProtocolCreationContext context) {
        // Must be assigned before the loop, because addElementErrors reads this field instead of
        // taking a parameter.
        this.context = context;
        this.errorList = new ArrayList<>();

        final List<ProtocolCreationBlock> blocks = context.blocks();

        // Errors come out block by block: head data errors first, then element errors in element
        // order.
        blocks.forEach(block -> {
            addHeadDataErrors(block);
            addElementsErrors(block);
        });

        return errorList;
    }

    /**
     * The three checks are independent, so one block can add up to three errors.
     */
    private void addHeadDataErrors(final ProtocolCreationBlock block) {
        final HeadData headData = block.headData();

        final String prepCoverType = headData.prepCoverType();
        final ProtocolCreationPlate basePlate = headData.basePlate();
        // The base plate is used without a null check, so every block's head data must carry one.
        final String basePlateTypeId = basePlate.plateTypeId();
        final String magnetHeadType = headData.magnetHeadType();

        if (isTypeNotFound(labwareDescription.getPrepCoverLabwareTypes(), prepCoverType)) {
            errorList.add(new PrepCoverLabwareNotFoundContextError(block));
        }

        // The base plate is looked up among ordinary plate types but reported with its own error
        // type.
        if (isTypeNotFound(labwareDescription.getPlateLabwareTypes(), basePlateTypeId)) {
            errorList.add(new PrepCoverBasePlateLabwareNotFoundContextError(block));
        }

        if (isTypeNotFound(labwareDescription.getMagnetHeadLabwareTypes(), magnetHeadType)) {
            errorList.add(new MagnetHeadLabwareNotFoundContextError(block));
        }
    }

    private void addElementsErrors(final ProtocolCreationBlock block) {
        // For each element the adapter error, if any, is added before the plate error.
        block.elements().forEach(element -> {
            addElementErrors(element);
            addPlateErrors(element);
        });
    }

    private void addElementErrors(final ProtocolCreationElement element) {
        if (adaptersValidator.isNoAdapterFoundForContext(element, context)) {
            errorList.add(new AdapterLabwareNotFoundContextError(element));
        }
    }

    private void addPlateErrors(final ProtocolCreationElement element) {
        // Elements without a plate add nothing here, and an empty plate is skipped even when its
        // type id is unknown.
        if (element.hasPlate()) {
            final ProtocolCreationPlate plate = element.plate();
            final String plateTypeId = plate.plateTypeId();

            if (!plate.isEmpty() && isTypeNotFound(labwareDescription.getPlateLabwareTypes(), plateTypeId)) {
                errorList.add(new PlateLabwareNotFoundContextError(element));
            }
        }
    }

    /**
     * True when no type in the list has the id; an empty list makes every id count as missing.
     */
    private boolean isTypeNotFound(final List<? extends BaseLabwareType> labwareTypes, final String typeId) {
        return labwareTypes.stream().noneMatch(type -> type.hasTheSameId(typeId));
    }
}
