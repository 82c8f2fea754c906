package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
class UUIDGenerator {

  // Keyed by object identity so each object instance keeps the same UUID until cleared
  private final Map<Object, UUID> assignedUUIDS = new IdentityHashMap<>();

  /**
   * The same instance returns the same UUID until clearCache. Distinct objects receive distinct
   * UUIDs.
   */
  public UUID generate(final Object object) {
    return assignedUUIDS.computeIfAbsent(object, ignored -> UUID.randomUUID());
  }

  /**
   * After clearing, an instance seen before gets a new random UUID.
   */
  public void clearCache() {
    assignedUUIDS.clear();
  }
}
