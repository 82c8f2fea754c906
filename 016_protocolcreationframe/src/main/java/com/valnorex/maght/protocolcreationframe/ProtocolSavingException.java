/*
 * Unchecked exception that is created either empty, through Lombok, or wrapping an underlying
 * cause.
 */
package com.valnorex.maght.protocolcreationframe;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public class ProtocolSavingException extends RuntimeException {
    public ProtocolSavingException(Throwable cause) {
        super(cause);
    }
}
