/*
 * Unchecked error naming a protocol version that differs from Protocol.SCHEMA_VERSION, with both
 * numbers in its message.
 */
package com.valnorex.maght.io.protocol.exception;

import com.valnorex.maght.configuration.protocol.Protocol;

public class IncompatibleProtocolException extends RuntimeException {

    public IncompatibleProtocolException(Integer version) {
        super(
                String.format("The protocol version %d is incompatible. Required version: %d", version,
                        Protocol.SCHEMA_VERSION)
        );
    }
}
