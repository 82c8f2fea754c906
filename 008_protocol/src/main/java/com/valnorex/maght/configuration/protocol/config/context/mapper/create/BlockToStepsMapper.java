/*
 * Turns one protocol creation block into an ordered step list framed by picking and dropping the
 * prep cover. Two UUIDs are generated in a chain through UUIDGenerator, starting from the block's
 * head data. The pick and drop steps share one PrepCoverStepData built from them, so both refer to
 * the same prep cover and plate UUIDs. Each element in between expands into its own steps through
 * StepsFromElementMapper.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.PrepCoverStepData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.step.Step;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class BlockToStepsMapper {

    private final PrepCoverStepMapper prepCoverStepMapper;

    private final StepsFromElementMapper stepsFromElementMapper;

    private final UUIDGenerator uuidGenerator;

    public List<Step> map(final ProtocolCreationBlock block) {
        HeadData headData = block.headData();
        UUID prepCoverUUID = uuidGenerator.generate(headData);
        // The plate UUID is generated from the prep cover UUID, so these two calls must keep this
        // order.
        UUID plateUUID = uuidGenerator.generate(prepCoverUUID);
        PrepCoverStepData prepCoverStepData = new PrepCoverStepData(prepCoverUUID, plateUUID, headData);
        List<Step> steps = new ArrayList<>();
        steps.add(prepCoverStepMapper.createPickPrepCoverStep(prepCoverStepData));
        // The flatMap keeps element order, and each element's steps stay contiguous between the
        // pick and drop steps.
        steps.addAll(stepsFromElements(block.elements()));
        steps.add(prepCoverStepMapper.createDropPrepCoverStep(prepCoverStepData));
        return steps;
    }

    private List<Step> stepsFromElements(final List<ProtocolCreationElement> elements) {
        return elements.stream()
                .flatMap(element -> stepsFromElementMapper.createSteps(element).stream())
                .toList();
    }

}
