/*
 * Immutable pairing of one plate with an ordered list of steps; the factories fill whichever part
 * is missing with an empty plate or an empty list instead of null.
 */
package com.valnorex.maght.configuration.protocol.config.context;

import java.util.Collections;
import java.util.List;

import lombok.Builder;

import org.jetbrains.annotations.NotNull;
import org.springframework.util.CollectionUtils;

@Builder(toBuilder = true)
public record ProtocolCreationElement(
        @NotNull ProtocolCreationPlate plate,
        @NotNull List<ProtocolCreationStep> steps) {

    /**
     * Treats both a null plate and an empty plate as having no plate.
     */
    public boolean hasPlate() {
        return plate != null && !plate.isEmpty();
    }

    /**
     * A null or empty steps list both count as having no steps.
     */
    public boolean hasSteps() {
        return !CollectionUtils.isEmpty(steps);
    }

    @NotNull
    public static ProtocolCreationElement ofPlate(@NotNull final ProtocolCreationPlate plate) {
        return new ProtocolCreationElement(plate, Collections.emptyList());
    }

    @NotNull
    public static ProtocolCreationElement ofSingleStep(@NotNull final ProtocolCreationStep step) {
        // List.of gives an unmodifiable single-step list.
        return new ProtocolCreationElement(emptyPlate(), List.of(step));
    }

    @NotNull
    public static ProtocolCreationElement emptyElement() {
        return new ProtocolCreationElement(emptyPlate(), Collections.emptyList());
    }

    @NotNull
    private static ProtocolCreationPlate emptyPlate() {
        return ProtocolCreationPlate.builder()
                .contents(Collections.emptyList())
                .loadingPositions(Collections.emptySet())
                .build();
    }

}
