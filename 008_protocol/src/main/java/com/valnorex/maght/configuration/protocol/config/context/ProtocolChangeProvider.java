package com.valnorex.maght.configuration.protocol.config.context;

import com.valnorex.maght.configuration.protocol.config.context.change.ProtocolChange;
import com.valnorex.maght.configuration.protocol.config.context.merging.ElementMappingMetadata;

/**
 * Provider of protocol changes.
 */
@FunctionalInterface
interface ProtocolChangeProvider {

  /**
   * Provides protocol change.
   *
   * @param elementMappingMetadata element mapping metadata.
   * @return protocol change.
   */
  ProtocolChange provide(ElementMappingMetadata elementMappingMetadata);
}
