/*
 * Implements MixSuboperationMapper with MixSuboperation's builder. It returns null for a null
 * MixLine and otherwise fills every target property from the line.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.mapper.util.MappingUtils;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixSuboperation;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.MixLine;

import org.springframework.stereotype.Component;

@Component
public class MixSuboperationMapperImpl implements MixSuboperationMapper {

    @Override
    public MixSuboperation mapMixSupoperation(MixLine mixLine) {
        if ( mixLine == null ) {
            return null;
        }

        MixSuboperation.Builder mixSuboperation = MixSuboperation.builder();

        // Duration is read once per unit, so minutes and seconds both derive from the same total.
        // Frequency, position and magnet position go through the interface's default methods.
        mixSuboperation.minutes( MappingUtils.mapToMinutes( mixLine.getDurationInSeconds() ) );
        mixSuboperation.seconds( MappingUtils.mapToSeconds( mixLine.getDurationInSeconds() ) );
        mixSuboperation.magnetPosition( mapMagnetPosition( mixLine.getWaitLocation() ) );
        mixSuboperation.frequency( mapFrequency( mixLine.getFrequency() ) );
        mixSuboperation.position( mapPrepCoverPosition( mixLine.getPosition() ) );

        return mixSuboperation.build();
    }
}
