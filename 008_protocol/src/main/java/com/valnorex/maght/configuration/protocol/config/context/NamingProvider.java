package com.valnorex.maght.configuration.protocol.config.context;

/**
 * Contains fields dedicated for providing names.
 */
public interface NamingProvider {

  /**
   * Returns resource name.
   *
   * @return resource name.
   */
  String getDuplicatedPlateName();
}
