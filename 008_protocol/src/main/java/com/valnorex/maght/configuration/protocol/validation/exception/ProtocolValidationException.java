/*
 * Unchecked exception that carries one validation error; Lombok generates the constructor that
 * takes the error and the getter that returns it.
 */
package com.valnorex.maght.configuration.protocol.validation.exception;

import com.valnorex.maght.configuration.protocol.validation.error.ProtocolValidationError;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public class ProtocolValidationException extends RuntimeException {

    private final ProtocolValidationError error;
}
