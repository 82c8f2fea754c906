/*
 * Converts between the configuration-side MixOperation and the procedure-side Mix step in both
 * directions, handing each individual line to MixLineMapper or MixSuboperationMapper. Going to
 * Mix, the lines are converted first and given ids by list order. The estimate is then computed
 * from the whole source operation, the flags and loop counter are copied, and the finished Mix
 * goes through the postprocessor once more to add magnet status into its lines. Going back, only
 * the lines, magnets flag, loop counter and enable flag are read; the estimated duration is not
 * carried over.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.util;

import com.valnorex.maght.configuration.protocol.config.context.mapper.create.MixLineMapper;
import com.valnorex.maght.configuration.protocol.config.context.mapper.load.MixSuboperationMapper;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixSuboperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.Mix;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.MixLine;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MixMapperImpl implements MixMapper {

    private final MixLineMapper mixLineMapper;
    private final MixSuboperationMapper mixSuboperationMapper;
    /**
     * Used twice per mapMix call: once on the converted line list to assign ids, then on the
     * complete Mix to add magnet status.
     */
    private final MixCreationPostprocessor mixCreationPostprocessor;
    private final TimeEstimateCalculator timeEstimateCalculator;

    @Autowired
    public MixMapperImpl(
        MixLineMapper mixLineMapper,
        MixSuboperationMapper mixSuboperationMapper,
        MixCreationPostprocessor mixCreationPostprocessor,
        TimeEstimateCalculator timeEstimateCalculator
    ) {
        this.mixLineMapper = mixLineMapper;
        this.mixSuboperationMapper = mixSuboperationMapper;
        this.mixCreationPostprocessor = mixCreationPostprocessor;
        this.timeEstimateCalculator = timeEstimateCalculator;
    }

    @Override
    public Mix mapMix(MixOperation mixOperation) {
        if (mixOperation == null) {
            return null;
        }

        Mix mix = new Mix();
        mix.setMixingList(mixSuboperationListToMixLineList(mixOperation.suboperations()));
        // The estimate is computed from the source operation, not from the Mix being built.
        mix.setEstimatedDuration(timeEstimateCalculator.estimateDuration(mixOperation));
        mix.setEnable(mixOperation.enable());
        mix.setLoopCounter(mixOperation.loopCounter());
        mix.setMagnetsIn(mixOperation.magnetsIn());

        // Runs only after every field is set, so the postprocessor sees magnetsIn and the
        // id-numbered lines together.
        Mix target = mixCreationPostprocessor.addMagnetStatusIntoMixLines(mix);
        // A null result from the postprocessor keeps the Mix built above; any other result
        // replaces it.
        if (target != null) {
            return target;
        }

        return mix;
    }

    @Override
    public MixOperation mapMixOperation(Mix mix) {
        if (mix == null) {
            return null;
        }

        // These defaults are all overwritten below; a null mixing list ends up as null
        // suboperations, not an empty list.
        List<MixSuboperation> suboperations = null;
        boolean magnetsIn = false;
        Integer loopCounter = null;
        boolean enable = false;

        suboperations = mixLineListToMixSuboperationList(mix.getMixingList());
        magnetsIn = mix.isMagnetsIn();
        loopCounter = mix.getLoopCounter();
        enable = mix.isEnable();

        MixOperation mixOperation = new MixOperation(
            suboperations,
            magnetsIn,
            loopCounter,
            enable
        );

        return mixOperation;
    }

    protected List<MixLine> mixSuboperationListToMixLineList(List<MixSuboperation> list) {
        // Null stays null, while an empty list still yields an empty list that is passed to
        // assignIdsByOrder.
        if (list == null) {
            return null;
        }

        List<MixLine> list1 = new ArrayList<MixLine>(list.size());
        for (MixSuboperation mixSuboperation : list) {
            list1.add(mixLineMapper.mapMixLine(mixSuboperation));
        }

        // Ids follow the position in list1, which keeps the order of the source suboperations;
        // reordering the loop would renumber the lines.
        List<MixLine> target = mixCreationPostprocessor.assignIdsByOrder(list1);
        if (target != null) {
            return target;
        }

        return list1;
    }

    protected List<MixSuboperation> mixLineListToMixSuboperationList(List<MixLine> list) {
        if (list == null) {
            return null;
        }

        List<MixSuboperation> list1 = new ArrayList<MixSuboperation>(list.size());
        for (MixLine mixLine : list) {
            // The reverse direction does no postprocessing and keeps the order of the mixing list.
            list1.add(mixSuboperationMapper.mapMixSupoperation(mixLine));
        }

        return list1;
    }
}
