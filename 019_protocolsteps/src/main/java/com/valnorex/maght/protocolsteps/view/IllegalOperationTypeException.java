/*
 * Signals an Operation whose concrete class is not accepted, naming that class in the message.
 */
package com.valnorex.maght.protocolsteps.view;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;

class IllegalOperationTypeException extends IllegalStateException {
    public IllegalOperationTypeException(Operation operation) {
        super(operation.getClass().toString() + " is not valid type of operation");
    }
}
