package com.valnorex.maght.configuration.protocol.validation.error;

/**
 * Protocol name has to be unique
 */
public class NonUniqueProtocolNameError implements ProtocolValidationError {
}
