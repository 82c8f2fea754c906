/*
 * Declares the mapping from a creation step to a Procedure. MapStruct builds the Impl from it, and
 * OperationFromContextMapper converts the operation list.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.mapper.ContextMapperConfig;
import com.valnorex.maght.configuration.protocol.step.procedure.Procedure;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(
    config = ContextMapperConfig.class,
    uses = {OperationFromContextMapper.class})
public interface ProcedureCreationMapper {

  @Mappings({
    @Mapping(target = "type", source = "procedureType"),
    @Mapping(target = "operations", source = "operations"),
    @Mapping(target = "expectedExecutionTime", ignore = true)
  })
  Procedure mapToProcedure(ProtocolCreationStep step);
}
