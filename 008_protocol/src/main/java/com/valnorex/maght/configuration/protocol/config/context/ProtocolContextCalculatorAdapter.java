package com.valnorex.maght.configuration.protocol.config.context;

import com.valnorex.maght.configuration.protocol.calculator.CalculatorFacade;
import com.valnorex.maght.configuration.protocol.calculator.MixingFrequencyRange;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateData;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.custom.OperationPrepCoverPosition;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * Adapter for protocol context data.
 * Uses completely independent calculations module.
 */
@Component
@RequiredArgsConstructor
public class ProtocolContextCalculatorAdapter {

  private final CalculatorFacade calculatorFacade;
  private final WorktablePlateMapper worktablePlateMapper;

  /**
   * Calculates mixing frequency range for equipment, reagents and consumables.
   *
   * @param prepCoverPosition containing data about position of the prep cover on the magnet head.
   * @param plateData plate data.
   * @return min and max recommended frequencies.
   */
  public MixingFrequencyRange calculateMixingFrequencyRange(
      final OperationPrepCoverPosition prepCoverPosition,
      final PlateData plateData
  ) {
    // The plate and its dispensed contents are mapped into the calculator's own worktable model
    // first. plateData must not be null, because it is dereferenced without a check.
    var worktablePlate = worktablePlateMapper.mapWorktablePlate(plateData.plate(), plateData.dispensedContents());

    return calculatorFacade.calculateMixingFrequencyRange(
        prepCoverPosition,
        worktablePlate
    );
  }
}
