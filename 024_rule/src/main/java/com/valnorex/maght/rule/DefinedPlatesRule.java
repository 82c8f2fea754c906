/*
 * Checks that a plate has been defined at all. A creation element is reported when it is null, has
 * no plate, or its plate reports itself empty. A protocol Plate counts as defined when it is
 * non-null and at least one of its function, type, name or reagents is set.
 */
package com.valnorex.maght.rule;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.PlateMissingContextError;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class DefinedPlatesRule implements ProtocolRule<Plate>, ProtocolCreationContextRule<ProtocolCreationElement> {

    @Override
    public List<ContextError> getCreationElementErrors(ProtocolCreationElement protocolElement) {
        // The null check comes first so protocolElement.plate() is never called on null. A null
        // element still yields one PlateMissingContextError, built with that null.
        if (Objects.isNull(protocolElement) || isCreationPlateUndefined(protocolElement.plate())) {
            return List.of(new PlateMissingContextError(protocolElement));
        }

        return Collections.emptyList();
    }

    private boolean isCreationPlateUndefined(final ProtocolCreationPlate plate) {
        return Objects.isNull(plate) || plate.isEmpty();
    }

    @Override
    public boolean isElementValid(Plate plate) {
        // Null is checked here because isPlateEmpty dereferences the plate without checking it.
        return Objects.nonNull(plate) && !isPlateEmpty(plate);
    }

    @SuppressWarnings("java:S1126")
    public boolean isPlateEmpty(final Plate plate) {
        // A plate is empty only if all four fields are missing, so setting any one of them makes
        // it defined. Reagents count as missing when null or an empty collection.
        return Objects.isNull(plate.getPlateFunction())
            && Objects.isNull(plate.getPlateType())
            && Objects.isNull(plate.getName())
            && CollectionUtils.isEmpty(plate.getReagents());
    }
}
