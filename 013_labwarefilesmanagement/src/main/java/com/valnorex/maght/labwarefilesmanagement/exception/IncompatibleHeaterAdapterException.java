/*
 * Unchecked exception with one fixed message that carries no details about which plate or adapter
 * was involved.
 */
package com.valnorex.maght.labwarefilesmanagement.exception;

public class IncompatibleHeaterAdapterException extends RuntimeException {

    public IncompatibleHeaterAdapterException() {
        super("Plate must contain only one compatible thermal adapter");
    }
}
