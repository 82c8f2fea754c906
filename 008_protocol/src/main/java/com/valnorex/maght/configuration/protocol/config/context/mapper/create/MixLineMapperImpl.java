/*
 * Implements MixLineMapper by creating a MixLine and filling it through the interface's default
 * methods and the injected TimeEstimateCalculator, then enabling it. A null suboperation returns
 * null.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.operations.MixSuboperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.time.TimeEstimateCalculator;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.MixLine;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MixLineMapperImpl implements MixLineMapper {

    @Autowired
    private TimeEstimateCalculator timeEstimateCalculator;

    @Override
    public MixLine mapMixLine(MixSuboperation mixOperation) {
        if ( mixOperation == null ) {
            return null;
        }

        MixLine mixLine = new MixLine();

        mixLine.setDurationInSeconds( mapTime( mixOperation ) );
        mixLine.setWaitLocation( mapWaitLocation( mixOperation.magnetPosition() ) );
        // The calculator receives the full suboperation rather than a single field, which matches
        // the estimatedDuration source declared in the interface.
        mixLine.setEstimatedDuration( timeEstimateCalculator.estimateDuration( mixOperation ) );
        mixLine.setFrequency( mapFrequency( mixOperation.frequency() ) );
        mixLine.setPosition( mapPrepCoverPosition( mixOperation.position() ) );
        // Every line mapped here is enabled, and uuid, id and mixingColumn are never set by this
        // method.
        mixLine.setEnable( true );

        return mixLine;
    }
}
