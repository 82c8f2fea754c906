/*
 * Combines one creation step and its plate into a Step. Procedure and plate conversion go to
 * ProcedureCreationMapper and PlateCreationMapper. An after-mapping hook adds temperature control
 * only when the step carries temperature settings. The class is abstract so the hook can use a
 * field-injected TemperatureControlCreationMapper.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStepTemperature;
import com.valnorex.maght.configuration.protocol.config.context.mapper.ContextMapperConfig;
import com.valnorex.maght.configuration.protocol.step.Step;

import java.util.Objects;

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.springframework.beans.factory.annotation.Autowired;

@Mapper(
    config = ContextMapperConfig.class,
    uses = {PlateCreationMapper.class, ProcedureCreationMapper.class})
abstract class StepFromPlateAndCreationStepMapper {

  @Autowired private TemperatureControlCreationMapper temperatureControlCreationMapper;

  @Mappings({
    // uuid and stepCount stay unset here. stepCount is assigned later, when
    // ProtocolCreationMapperPostprocessor numbers the protocol's steps.
    @Mapping(target = "uuid", ignore = true),
    @Mapping(target = "stepCount", ignore = true),
    @Mapping(target = "name", source = "step.stepName", defaultValue = "UNDEFINED"),
    @Mapping(target = "enabled", source = "step.isEnabled"),
    @Mapping(target = "procedure", source = "step"),
    @Mapping(target = "plate", source = "plate")
  })
  public abstract Step createStep(ProtocolCreationStep step, ProtocolCreationPlate plate);

  @AfterMapping
  protected void mapTemperatureControl(
      @MappingTarget final Step.StepBuilder stepBuilder,
      final ProtocolCreationStep step,
      final ProtocolCreationPlate plate) {
    // The step is null when an element has no steps, as StepsFromElementMapper passes null then.
    // Such a plate-only step gets no temperature control.
    if (Objects.isNull(step)) {
      return;
    }

    ProtocolCreationStepTemperature temperatureSettings = step.temperatureSettings();
    // Without temperature settings, the builder's temperatureControl stays unset.
    if (Objects.nonNull(temperatureSettings)) {
      stepBuilder.temperatureControl(
          temperatureControlCreationMapper.createTemperatureControl(temperatureSettings, plate));
    }
  }
}
