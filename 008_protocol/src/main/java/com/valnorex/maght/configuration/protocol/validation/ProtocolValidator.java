/*
 * Declares a single yes-or-no check applied to a whole Protocol.
 */
package com.valnorex.maght.configuration.protocol.validation;

import com.valnorex.maght.configuration.protocol.Protocol;

public interface ProtocolValidator {
    boolean validate(Protocol protocol);
}
