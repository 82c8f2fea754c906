/*
 * Groups consecutive steps that work on the same plate and turns each run into one
 * ProtocolCreationElement via ElementCreator. A custom Collector appends a step to the last group
 * when its plate uuid matches the previous step's, and otherwise opens a new group. The finisher
 * then maps the groups in order.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.step.Step;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collector;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@RequiredArgsConstructor
@Component
public class StepsToElementsMapper {

    private final ElementCreator elementCreator;

    /**
     * Example: steps on plates A, A, B, A give three groups [A, A], [B], [A], since only adjacent
     * steps merge. An empty list gives an empty result.
     */
    public List<ProtocolCreationElement> mapSteps(final List<Step> steps) {
        return steps.stream().collect(new StepsToElementsCollector());
    }

    private class StepsToElementsCollector implements Collector<Step, List<List<Step>>, List<ProtocolCreationElement>> {
        @Override
        public Supplier<List<List<Step>>> supplier() {
            return ArrayList::new;
        }

        @Override
        public BiConsumer<List<List<Step>>, Step> accumulator() {
            return (accumulatedSteps, step) -> {
                // The first step always opens a group, which avoids a lookup in an empty list.
                if (accumulatedSteps.isEmpty() || !haveSamePlate(getLastlyAddedStep(accumulatedSteps), step)) {
                    accumulatedSteps.add(mutableListOf(step));
                } else {
                    addToLastStepGroup(accumulatedSteps, step);
                }
            };
        }

        @Override
        public BinaryOperator<List<List<Step>>> combiner() {
            // Used only if the stream is split, and mapSteps streams sequentially.
            return (left, right) -> {
                left.addAll(right);
                return left;
            };
        }

        @Override
        public Function<List<List<Step>>, List<ProtocolCreationElement>> finisher() {
            return lists -> lists.stream()
                    .map(elementCreator::createElement)
                    .toList();
        }

        @Override
        public Set<Characteristics> characteristics() {
            return Collections.emptySet();
        }

        private void addToLastStepGroup(final List<List<Step>> accumulatedSteps, final Step step) {
            List<Step> lastGroup = accumulatedSteps.get(accumulatedSteps.size() - 1);
            lastGroup.add(step);
        }

        private List<Step> mutableListOf(final Step element) {
            ArrayList<Step> result = new ArrayList<>();
            result.add(element);
            return result;
        }

        /**
         * The last step of the last group is the previous step seen, because groups are filled in
         * stream order.
         */
        private Step getLastlyAddedStep(final List<List<Step>> accumulatedSteps) {
            List<Step> lastGroup = accumulatedSteps.get(accumulatedSteps.size() - 1);

            return lastGroup.get(lastGroup.size() - 1);
        }

        /**
         * A step without a plate never matches, so it stands in its own group and also ends the
         * run before it. Two plates whose uuids are both null compare equal through
         * Objects.equals.
         */
        private boolean haveSamePlate(final Step stepA, final Step stepB) {
            Plate plateA = stepA.getPlate();
            Plate plateB = stepB.getPlate();

            return plateA != null && plateB != null && Objects.equals(plateA.getUuid(), plateB.getUuid());
        }
    }
}
