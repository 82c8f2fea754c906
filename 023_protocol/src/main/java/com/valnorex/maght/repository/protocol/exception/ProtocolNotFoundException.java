/*
 * Unchecked exception whose message embeds the missing UUID, e.g. "abc" gives "Protocol with UUID
 * abc not found"; a null uuid is printed as null.
 */
package com.valnorex.maght.repository.protocol.exception;

public class ProtocolNotFoundException extends RuntimeException {

    private static final String ERROR_MESSAGE = "Protocol with UUID %s not found";

    public ProtocolNotFoundException(String uuid) {
        super(String.format(ERROR_MESSAGE, uuid));
    }

}
