/*
 * Declares how a Step becomes a ProtocolCreationStep. Temperature control goes through
 * TemperatureControlMapper, each procedure operation goes through OperationMapper's qualified
 * method, and the procedure type and enabled flag are renamed.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.load;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.mapper.ContextMapperConfig;
import com.valnorex.maght.configuration.protocol.config.context.mapper.load.qualifiers.OperationMapping;
import com.valnorex.maght.configuration.protocol.step.Step;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(
        config = ContextMapperConfig.class,
        uses = {
                TemperatureControlMapper.class,
                OperationMapper.class
        }
)
interface StepMapper {

    @Mappings({
            @Mapping(source = "temperatureControl", target = "temperatureSettings"),
            @Mapping(source = "name", target = "stepName"),
            @Mapping(source = "procedure.operations", target = "operations", qualifiedBy = OperationMapping.class),
            @Mapping(source = "procedure.type", target = "procedureType"),
            @Mapping(target = "isEnabled", source = "enabled")
    })
    ProtocolCreationStep mapStep(Step step);

    // Drops steps whose procedure is null before mapping and returns an unmodifiable list in input
    // order. A null steps list throws. Example: three steps where the second has no procedure give
    // two mapped steps.
    default List<ProtocolCreationStep> mapSteps(final List<Step> steps) {
        return steps.stream()
                .filter(step -> step.getProcedure() != null)
                .map(this::mapStep)
                .toList();
    }

}
