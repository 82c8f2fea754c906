package com.valnorex.maght.configuration.protocol.config.context.mapper.util;

import com.valnorex.maght.configuration.protocol.step.procedure.operation.Mix;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.MixLine;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.mapstruct.AfterMapping;
import org.mapstruct.MappingTarget;
import org.springframework.stereotype.Component;

@Component
class MixCreationPostprocessor {

    /**
     * Assigns sequential identifiers starting from 0 to all {@link MixLine} on the list passed as argument.
     *
     * @param mixLines list of mix lines of a Mix operation
     * @return list of mix lines with identifiers assigned
     */
    @AfterMapping
    List<MixLine> assignIdsByOrder(@MappingTarget final List<MixLine> mixLines) {
        // AtomicInteger lets the lambda advance a counter, and ids follow list order (0, 1, 2),
        // replacing any ids already set.
        final AtomicInteger index = new AtomicInteger();

        mixLines.forEach(mixLine -> mixLine.setId(index.getAndIncrement()));

        return mixLines;
    }

    @AfterMapping
    Mix addMagnetStatusIntoMixLines(@MappingTarget final Mix mixOperation) {
        // Every line takes the operation-level magnet flag, overwriting per-line values. A mix
        // without a mixing list has no lines to update.
        final boolean magnetsIn = mixOperation.isMagnetsIn();

        if (mixOperation.getMixingList() != null) {
            mixOperation.getMixingList().forEach(mixLine -> mixLine.setMagnetsIn(magnetsIn));
        }

        return mixOperation;
    }

}
