/*
 * Extracts every custom mixing frequency, with its position, from a step's operations so that each
 * can be range-checked on its own. Mix operations contribute one entry per mixing line and
 * ReleaseBeads operations one entry each; disabled operations and entries without a custom
 * frequency are dropped.
 */
package com.valnorex.maght.rule.util.config;

import com.valnorex.maght.configuration.protocol.step.procedure.operation.Mix;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.Operation;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.ReleaseBeads;
import com.valnorex.maght.core.utils.StreamUtils;
import com.valnorex.maght.rule.util.FrequencyOperationData;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor(access = AccessLevel.PUBLIC)
public class FrequencyOperationDataProvider {

    /**
     * All Mix entries come before all ReleaseBeads entries, whatever their order in the input: for
     * [ReleaseBeads with custom 5, Mix with one line at custom 3 and one line without custom] the
     * result is [3 from the mix line, 5 from the release].
     */
    public List<FrequencyOperationData> provideForMixAndReleaseBeads(final List<Operation> operations) {
        return StreamUtils.<FrequencyOperationData>concat(

                        mapMix(operations),

                        mapReleaseBeads(operations)
                )
                .toList();
    }

    /**
     * The position comes from each individual mixing line, not from the Mix operation, so one Mix
     * can yield entries at different positions.
     */
    private Stream<FrequencyOperationData> mapMix(final List<Operation> operations) {
        return operations.stream()

                // Filters enabled operations
                .filter(Operation::isEnable)

                // Filters Mix
                .filter(Mix.class::isInstance)

                // Map Mix to MixLine list
                .map(operation -> ((Mix) operation).getMixingList())
                .flatMap(Collection::stream)

                // Filter MixLines with custom frequency
                .filter(operation -> Objects.nonNull(operation.getFrequency().getCustom()))

                // Map MixLine to a FrequencyOperationData
                .map(operation -> new FrequencyOperationData(operation.getFrequency().getCustom(), operation.getPosition()));
    }

    /**
     * Same filtering as mapMix, but the frequency and position are read from the operation itself.
     */
    private Stream<FrequencyOperationData> mapReleaseBeads(final List<Operation> operations) {
        return operations.stream()

                // Filters enabled operations
                .filter(Operation::isEnable)

                // Filters ReleaseBeads
                .filter(ReleaseBeads.class::isInstance)
                .map(ReleaseBeads.class::cast)

                // Filters ReleaseBeads with custom frequency
                .filter(operation -> Objects.nonNull(operation.getFrequency().getCustom()))

                // Map ReleaseBeads to a FrequencyOperationData
                .map(operation -> new FrequencyOperationData(operation.getFrequency().getCustom(), operation.getPosition()));
    }
}
