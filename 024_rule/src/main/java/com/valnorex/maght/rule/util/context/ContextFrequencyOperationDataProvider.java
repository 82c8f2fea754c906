/*
 * Turns a protocol-creation operation into the custom-frequency entries to range-check, in the
 * same FrequencyOperationData shape the config-side provider produces, so RangeValidator can
 * handle both models. Only mix and release-beads operations produce entries, and the mappers
 * translate their positions into prep cover positions.
 */
package com.valnorex.maght.rule.util.context;

import com.valnorex.maght.configuration.protocol.config.context.mapper.create.MixLineMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.util.ReleaseBeadsMapper;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.operations.ReleaseBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.ReleaseBeadsFrequency;
import com.valnorex.maght.rule.util.FrequencyOperationData;

import java.util.Collections;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor(access = AccessLevel.PUBLIC)
public class ContextFrequencyOperationDataProvider {

    private final MixLineMapper mixLineMapper;
    private final ReleaseBeadsMapper releaseBeadsMapper;

    /**
     * Any other operation type yields an empty list, and so does a null operation, since
     * instanceof is then false.
     */
    public List<FrequencyOperationData> provideFrequencyOperationData(final Operation operation) {
        if (operation instanceof MixOperation mixOperation) {
            return provideForMix(mixOperation);
        }
        if (operation instanceof ReleaseBeadsOperation releaseBeadsOperation) {
            return provideForReleaseBeads(releaseBeadsOperation);
        }

        return Collections.emptyList();
    }

    /**
     * Produces one entry per suboperation whose frequency offers a custom value, each with its own
     * mapped position; a mix with three suboperations of which one is custom gives one entry.
     */
    private List<FrequencyOperationData> provideForMix(final MixOperation operation) {
        return operation.suboperations().stream()

                .filter(mixSuboperation -> mixSuboperation.frequency().isCustomAvailable())

                .map(mixSuboperation -> FrequencyOperationData.builder()
                        .frequency(mixSuboperation.frequency().asCustom())
                        .position(mixLineMapper.mapPrepCoverPosition(mixSuboperation.position()))
                        .build())
                .toList();
    }

    private List<FrequencyOperationData> provideForReleaseBeads(final ReleaseBeadsOperation operation) {
        final ReleaseBeadsFrequency frequency = operation.frequency();

        // A release-beads operation holds a single frequency, so the result is either one entry or
        // none.
        if (frequency.isCustomAvailable()) {
            return List.of(FrequencyOperationData.builder()
                    .frequency(frequency.asCustom())
                    .position(releaseBeadsMapper.mapOperationPrepCoverPosition(operation.position()))
                    .build());
        }

        return Collections.emptyList();
    }
}
