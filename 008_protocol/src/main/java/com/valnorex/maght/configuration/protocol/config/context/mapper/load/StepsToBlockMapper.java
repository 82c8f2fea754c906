/*
 * Splits a flat step list into blocks, each opened by a pick-prep-cover step and closed by the
 * step that ends its group. A custom Collector starts a new group at every pick-prep-cover step.
 * The finisher turns each group into a ProtocolCreationBlock. Its HeadData comes from the group's
 * first and last steps, and its elements come from StepsToElementsMapper applied to the steps
 * between them.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.step.Step;
import com.valnorex.maght.configuration.protocol.step.procedure.Procedure;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;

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
public class StepsToBlockMapper {

    private final PrepCoverStepToHeadDataMapper stepToHeadDataMapper;

    private final StepsToElementsMapper        stepsToElementsMapper;

    /**
     * Precondition: the list starts with a pick-prep-cover step. Any other first step is appended
     * to a last group that does not exist yet, and get(-1) throws IndexOutOfBoundsException.
     */
    public List<ProtocolCreationBlock> mapToBlocks(final List<Step> steps) {
        return steps.stream().collect(new StepsToBlockCollector());
    }

    /**
     * Each group needs at least two steps, and the last one must be a drop-prep-cover step, or
     * PrepCoverStepToHeadDataMapper throws IllegalArgumentException. Example: [pick, mix, wash,
     * drop] takes head data from pick and drop and builds elements from [mix, wash].
     */
    private ProtocolCreationBlock createBlock(final List<Step> steps) {
        int lastStepIndex = steps.size() - 1;
        Step pickPrepCoverStep = steps.get(0);
        Step dropPrepCoverStep = steps.get(lastStepIndex);

        HeadData headData = extractHeadData(pickPrepCoverStep, dropPrepCoverStep);
        // subList is a view over the group and is only streamed by the elements mapper.
        List<Step> nonPrepCoverSteps = steps.subList(1, lastStepIndex);
        List<ProtocolCreationElement> elements = stepsToElementsMapper.mapSteps(nonPrepCoverSteps);

        return new ProtocolCreationBlock(headData, elements);
    }

    private HeadData extractHeadData(final Step pickPrepCover, final Step dropPrepCover) {
        HeadData headDataFromPick = stepToHeadDataMapper.map(pickPrepCover);
        HeadData headDataFromDrop = stepToHeadDataMapper.map(dropPrepCover);

        // Both ends must give HeadData that are equal by equals, and a mismatch rejects the whole
        // mapping.
        if (!Objects.equals(headDataFromPick, headDataFromDrop)) {
            throw new IllegalArgumentException("Consecutive pick prep cover and drop prep cover steps " +
                    "have different head data assigned");
        } else {
            return headDataFromPick;
        }
    }

    private class StepsToBlockCollector implements Collector<Step, List<List<Step>>, List<ProtocolCreationBlock>> {
        @Override
        public Supplier<List<List<Step>>> supplier() {
            return ArrayList::new;
        }

        @Override
        public BiConsumer<List<List<Step>>, Step> accumulator() {
            return (accumulatedSteps, step) -> {
                if (isPickPrepCoverStep(step)) {
                    accumulatedSteps.add(mutableListOf(step));
                } else {
                    addToLastStepGroup(accumulatedSteps, step);
                }
            };
        }

        @Override
        public BinaryOperator<List<List<Step>>> combiner() {
            // Groups are concatenated in order. mapToBlocks streams sequentially, so the combiner
            // is not called there.
            return (left, right) -> {
                left.addAll(right);
                return left;
            };
        }

        @Override
        public Function<List<List<Step>>, List<ProtocolCreationBlock>> finisher() {
            return steps -> steps.stream()
                    .map(StepsToBlockMapper.this::createBlock)
                    .toList();
        }

        @Override
        public Set<Characteristics> characteristics() {
            return Collections.emptySet();
        }

        private List<Step> mutableListOf(final Step step) {
            ArrayList<Step> result = new ArrayList<>();
            result.add(step);
            return result;
        }

        private void addToLastStepGroup(final List<List<Step>> accumulatedSteps, final Step step) {
            List<Step> lastGroup = accumulatedSteps.get(accumulatedSteps.size() - 1);
            lastGroup.add(step);
        }

        /**
         * A step without a procedure never opens a group and joins the current one.
         */
        private boolean isPickPrepCoverStep(final Step step) {
            Procedure procedure = step.getProcedure();
            return procedure != null && procedure.getType() == ProcedureType.PICK_PREP_COVER;
        }
    }
}
