package com.valnorex.maght.configuration.protocol.validation.error;

/**
 * Protocol Name can't be empty
 */
public class EmptyProtocolNameError implements ProtocolValidationError {
}
