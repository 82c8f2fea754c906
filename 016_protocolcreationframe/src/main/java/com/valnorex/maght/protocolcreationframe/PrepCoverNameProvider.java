/*
 * Builds the display name of a prep cover for error messages. The base name comes from a static
 * helper with the same simple name in the configuration package, hence the fully qualified call.
 * That name is wrapped in a not-found text when the error list holds a matching missing-labware
 * error. A bracketed position is appended when the blocks use more than one distinct head data
 * object.
 */
package com.valnorex.maght.protocolcreationframe;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.PrepCoverLabwareNotFoundContextError;
import com.valnorex.maght.configuration.protocol.util.ListUtils;
import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.coreui.texts.StringProvider;
import com.valnorex.maght.labwarefilesmanagement.dto.LabwareDescription;

import java.util.List;
import java.util.Objects;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class PrepCoverNameProvider {

    private final LabwareDescription labwareDescription;
    private final StringProvider stringProvider;

    /**
     * Example: blocks with head data h1, h1, h2 give two unique entries, so h2's name gets its
     * position in that list plus one, formatted by VALUE_IN_BRACKETS and joined after a space; if
     * every block uses h1, the bare name is returned.
     */
    public String getIndexedPrepCoverName(HeadData headData, List<ProtocolCreationBlock> blocks, List<ContextError> contextErrors) {
        final String prepCoverName = com.valnorex.maght.configuration.protocol.config.context.PrepCoverNameProvider.getPrepCoverName(headData, labwareDescription.getPrepCoverLabwareTypes());
        String prepCoverType = headData.prepCoverType();
        final String name = isPrepCoverLabwareMissing(prepCoverType, contextErrors) ? getNotFoundPrepCoverName(prepCoverName) : prepCoverName;
        List<HeadData> uniqueHeadData = extractUniqueHeadData(blocks);
        return uniqueHeadData.size() > 1 ? String.join(" ", name, getPrepCoverIndex(uniqueHeadData, headData)) : name;
    }

    /**
     * Matches on prep cover type with Objects.equals, so a null type matches an error whose type
     * is also null.
     */
    private boolean isPrepCoverLabwareMissing(String prepCoverType, List<ContextError> contextErrors) {
        return contextErrors.stream()
                .filter(PrepCoverLabwareNotFoundContextError.class::isInstance)
                .map(PrepCoverLabwareNotFoundContextError.class::cast)
                .anyMatch(error -> Objects.equals(error.getType(), prepCoverType));
    }

    private String getNotFoundPrepCoverName(String prepCoverName) {
        // get() takes the binding's current text once, so the returned name does not follow later
        // changes of the bound text.
        return stringProvider.getStringBinding(CoreStringId.ITEM_NOT_FOUND.getId(), prepCoverName).get();
    }

    private List<HeadData> extractUniqueHeadData(List<ProtocolCreationBlock> blocks) {
        // Uniqueness is by reference, so two equal but distinct head data objects count as two
        // prep covers.
        return ListUtils.extractUniqueByReference(blocks.stream().map(ProtocolCreationBlock::headData).toList());
    }

    private String getPrepCoverIndex(List<HeadData> uniqueHeadData, HeadData headData) {
        return stringProvider.getStringBinding(CoreStringId.VALUE_IN_BRACKETS.getId(), ListUtils.indexOfElement(uniqueHeadData, headData) + 1).get();
    }
}
