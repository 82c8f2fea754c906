/*
 * Finds the instruction text of the first pause operation in a list, defaulting to an empty
 * string.
 */
package com.valnorex.maght.configuration.protocol.config.context.utils;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.operations.PauseOperation;

import java.util.List;

import lombok.experimental.UtilityClass;

@UtilityClass
public final class PauseOperationUtils {

    /**
     * Later pause operations are ignored, and a first pause whose instruction is null also yields
     * the empty string, because Optional.map drops null results.
     */
    public static String pauseInstructionFromOperations(final List<Operation> operations) {
        return operations.stream()
                .filter(PauseOperation.class::isInstance)
                .findFirst()
                .map(PauseOperation.class::cast)
                .map(PauseOperation::instruction)
                .orElse("");
    }
}
