/*
 * Marker type for protocol validation errors; it is Serializable, so an exception that holds one
 * can be serialized.
 */
package com.valnorex.maght.configuration.protocol.validation.error;

import java.io.Serializable;

public interface ProtocolValidationError extends Serializable {
}
