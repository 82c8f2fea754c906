package com.valnorex.maght.configuration.protocol.config.context.mapper.create;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.stereotype.Component;

@Component
class UUIDGenerator {

  // Keyed by identity hash code so each object instance keeps the same UUID until cleared
  private final Map<Object, UUID> assignedUUIDS = new HashMap<>();

  /**
   * The same instance returns the same UUID until clearCache. Distinct objects with equal identity
   * hash codes share a UUID.
   */
  public UUID generate(final Object object) {
    return assignedUUIDS.computeIfAbsent(System.identityHashCode(object), ignored -> UUID.randomUUID());
  }

  /**
   * After clearing, an instance seen before gets a new random UUID.
   */
  public void clearCache() {
    assignedUUIDS.clear();
  }
}
