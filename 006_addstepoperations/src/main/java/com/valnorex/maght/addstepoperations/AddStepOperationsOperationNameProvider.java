/*
 * Maps five operation types to their display-text ids in a fixed order. The screen uses the map in
 * two ways: to label one chosen operation, and to list every operation that can be added.
 */
package com.valnorex.maght.addstepoperations;

import static com.valnorex.maght.coreui.texts.CoreStringId.COLLECT_BEADS;
import static com.valnorex.maght.coreui.texts.CoreStringId.DIP_BEADS_WITHOUT_RELEASE;
import static com.valnorex.maght.coreui.texts.CoreStringId.MIX;
import static com.valnorex.maght.coreui.texts.CoreStringId.RELEASE_BEADS;
import static com.valnorex.maght.coreui.texts.CoreStringId.WAIT;

import com.valnorex.maght.configuration.protocol.config.context.utils.OperationType;
import com.valnorex.maght.coreui.texts.StringId;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
class AddStepOperationsOperationNameProvider {

  /**
   * Built once when the bean is created, so getName reads this cached map, while each call to
   * operationToName() builds and returns a new one.
   */
  private final Map<OperationType, StringId> operationToName = operationToName();

  public StringId getName(final OperationType operation) {
    // Returns null for any operation type that is not one of the five entries below.
    return operationToName.get(operation);
  }

  /**
   * The order of these puts is the order of the checkboxes in the all-operations column, because
   * the LinkedHashMap keeps insertion order and the screen iterates it directly.
   */
  public Map<OperationType, StringId> operationToName() {
    Map<OperationType, StringId> map = new LinkedHashMap<>();

    map.put(OperationType.RELEASE_BEADS, RELEASE_BEADS);
    map.put(OperationType.MIX, MIX);
    map.put(OperationType.WAIT, WAIT);
    map.put(OperationType.COLLECT_BEADS, COLLECT_BEADS);
    map.put(OperationType.DIP_BEADS_WITHOUT_RELEASE, DIP_BEADS_WITHOUT_RELEASE);

    return Collections.unmodifiableMap(map);
  }
}
