/*
 * Builds the single-operation steps that pick up or put down a prep cover, one public entry point
 * for each direction. Both delegate to one shared builder that resolves the magnet head, the prep
 * cover and the plate from the same step data. The builder wraps the resulting operation in a
 * procedure and returns it as a named step. Each mapper dependency is injected through the public
 * all-args constructor.
 */
package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.PrepCoverStepData;
import com.valnorex.maght.configuration.protocol.labware.plate.Plate;
import com.valnorex.maght.configuration.protocol.labware.prepcover.PrepCover;
import com.valnorex.maght.configuration.protocol.magnet.MagnetHead;
import com.valnorex.maght.configuration.protocol.step.Step;
import com.valnorex.maght.configuration.protocol.step.procedure.Procedure;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.DropPrepCover;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.PickPrepCover;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.PrepCoverOperation;

import java.util.List;
import java.util.UUID;
import java.util.function.BiFunction;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor(access = AccessLevel.PUBLIC)
class PrepCoverStepMapper {

  private final MagnetHeadMapper magnetHeadMapper;
  private final PrepCoverMapper prepCoverMapper;
  private final PrepCoverPlateMapper prepCoverPlateMapper;

  /**
   * Uses PICK_PREP_COVER as both the procedure type and the step name, builds the operation with
   * the PickPrepCover constructor, and gives it an estimated duration of 10.
   */
  public Step createPickPrepCoverStep(final PrepCoverStepData prepCoverStepData) {
    return createPrepCoverStep(
        prepCoverStepData, ProcedureType.PICK_PREP_COVER, PickPrepCover::new, 10);
  }

  public Step createDropPrepCoverStep(final PrepCoverStepData prepCoverStepData) {
    return createPrepCoverStep(
        prepCoverStepData, ProcedureType.DROP_PREP_COVER, DropPrepCover::new, 10);
  }

  /**
   * The BiFunction lets both directions share this body: it receives the resolved cover and head
   * and returns the concrete operation.
   */
  private Step createPrepCoverStep(
      final PrepCoverStepData prepCoverStepData,
      final ProcedureType procedureType,
      final BiFunction<PrepCover, MagnetHead, PrepCoverOperation> prepCoverOperationProvider,
      final int estimatedDuration) {
    UUID prepCoverUUID = prepCoverStepData.prepCoverUUID();
    UUID plateUUID = prepCoverStepData.plateUUID();
    HeadData headData = prepCoverStepData.headData();
    MagnetHead magnetHead = magnetHeadMapper.mapToMagnetHead(headData);
    // The cover must be resolved before the plate, because the plate mapper takes the cover as an
    // argument.
    PrepCover prepCover = prepCoverMapper.mapToPrepCover(prepCoverUUID, headData);
    Plate plate = prepCoverPlateMapper.mapToPlate(plateUUID, headData.basePlate(), prepCover);
    PrepCoverOperation prepCoverOperation = prepCoverOperationProvider.apply(prepCover, magnetHead);
    // The same duration goes on the operation here and on the step below, so the two always agree.
    prepCoverOperation.setEstimatedDuration(estimatedDuration);
    // The procedure holds exactly one operation, and List.of makes that list immutable.
    Procedure procedure =
        Procedure.builder().type(procedureType).operations(List.of(prepCoverOperation)).build();
    return Step.builder()
        .name(procedureType.getType())
        .procedure(procedure)
        .plate(plate)
        .estimatedDuration(estimatedDuration)
        .build();
  }
}
