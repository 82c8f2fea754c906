/*
 * Maps each procedure type to its starting operation list, which AddNewStepViewModel installs when
 * the user picks a step type. Most types get operations built by stepTypeBasedOperationProvider
 * for that type and an operation kind. DRY_BEADS and PAUSE are built locally, and any type without
 * its own case gets an empty list. Every returned list is immutable, so callers replace it rather
 * than change it.
 */
package com.valnorex.maght.addnewstep;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.operations.PauseOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.WaitOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.initial.StepTypeBasedOperationProvider;
import com.valnorex.maght.configuration.protocol.config.context.utils.OperationType;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedWaitPrepCoverTipPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.WaitMagnetPosition;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;

import java.util.Collections;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Provides a list of ordered default operations for a step type. For pause {@link ProcedureType#PAUSE}
 * it will create an empty instruction. For dispense {@link ProcedureType#DISPENSE} it will create an
 * empty operation list.
 */
@Component
@RequiredArgsConstructor
public class DefaultOperationsProvider {

  private final StepTypeBasedOperationProvider stepTypeBasedOperationProvider;

  /**
   * The switch throws NullPointerException for a null type, because the default branch does not
   * match null.
   */
  public List<Operation> provideOperations(final ProcedureType procedureType) {
    return switch (procedureType) {
      case LYSIS ->
          List.of(
              stepTypeBasedOperationProvider.provide(ProcedureType.LYSIS,
                  OperationType.MIX));
      case BIND ->
          List.of(
              stepTypeBasedOperationProvider.provide(ProcedureType.BIND,
                  OperationType.MIX),
              stepTypeBasedOperationProvider.provide(ProcedureType.BIND,
                  OperationType.COLLECT_BEADS));
      // List order is kept exactly as written; for example, WASH yields RELEASE_BEADS, then MIX,
      // then COLLECT_BEADS, each built for the WASH type.
      case WASH ->
          List.of(
              stepTypeBasedOperationProvider.provide(ProcedureType.WASH,
                  OperationType.RELEASE_BEADS),
              stepTypeBasedOperationProvider.provide(ProcedureType.WASH,
                  OperationType.MIX),
              stepTypeBasedOperationProvider.provide(ProcedureType.WASH,
                  OperationType.COLLECT_BEADS));
      case ELUTE ->
          List.of(
              stepTypeBasedOperationProvider.provide(ProcedureType.ELUTE,
                  OperationType.RELEASE_BEADS),
              stepTypeBasedOperationProvider.provide(ProcedureType.ELUTE,
                  OperationType.MIX),
              stepTypeBasedOperationProvider.provide(ProcedureType.ELUTE,
                  OperationType.COLLECT_BEADS));
      // Built directly rather than through stepTypeBasedOperationProvider.
      case DRY_BEADS -> createOperationListForDryBeads();
      case HYDRATE_BEADS ->
          List.of(
              stepTypeBasedOperationProvider.provide(ProcedureType.HYDRATE_BEADS,
                  OperationType.DIP_BEADS_WITHOUT_RELEASE));
      // The empty instruction is the starting text that updatePauseOperation later replaces.
      case PAUSE -> List.of(new PauseOperation(""));
      // Covers DISPENSE, CUSTOM and any other type without its own case; for DISPENSE,
      // changeDispenseOperation fills the list later.
      default -> Collections.emptyList();
    };
  }

  /**
   * A single enabled wait of zero minutes and zero seconds, with magnets in, at the predefined
   * ABOVE_PLATE position.
   */
  private List<Operation> createOperationListForDryBeads() {
    return List.of(
        WaitOperation.builder()
            .minutes(0)
            .seconds(0)
            .position(WaitMagnetPosition.predefinedPosition(PredefinedWaitPrepCoverTipPosition.ABOVE_PLATE))
            .enable(true)
            .magnetsIn(true)
            .build());
  }
}
