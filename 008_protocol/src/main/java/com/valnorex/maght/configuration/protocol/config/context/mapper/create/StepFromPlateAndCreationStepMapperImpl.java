/*
 * Implements StepFromPlateAndCreationStepMapper. It fills a Step builder from the creation step
 * and plate, calls the temperature-control hook, and then builds the Step.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.step.Step;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
class StepFromPlateAndCreationStepMapperImpl extends StepFromPlateAndCreationStepMapper {

    @Autowired
    private PlateCreationMapper plateCreationMapper;
    @Autowired
    private ProcedureCreationMapper procedureCreationMapper;

    @Override
    public Step createStep(ProtocolCreationStep step, ProtocolCreationPlate plate) {
        // Null is returned only when both inputs are null. A plate with a null step still produces
        // a Step.
        if ( step == null && plate == null ) {
            return null;
        }

        Step.StepBuilder step1 = Step.builder();

        // When the step is null, the Step has only a plate: no name, procedure, enabled flag or
        // duration is set.
        if ( step != null ) {
            if ( step.stepName() != null ) {
                step1.name( step.stepName() );
            }
            else {
                step1.name( "UNDEFINED" );
            }
            step1.enabled( step.isEnabled() );
            step1.procedure( procedureCreationMapper.mapToProcedure( step ) );
            // estimatedDuration is not in the abstract class's mappings; it is copied because the
            // names match.
            step1.estimatedDuration( step.estimatedDuration() );
        }
        step1.plate( plateCreationMapper.mapToPlate( plate ) );

        // The hook must run on the builder before build(), because the temperatureControl it adds
        // can't be set after the Step is built.
        mapTemperatureControl( step1, step, plate );

        return step1.build();
    }
}
