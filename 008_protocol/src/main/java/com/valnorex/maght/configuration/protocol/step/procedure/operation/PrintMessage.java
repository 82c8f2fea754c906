package com.valnorex.maght.configuration.protocol.step.procedure.operation;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Operation named in Operation's subtypes; it carries no data of its own.
 */
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@ToString
public class PrintMessage extends Operation {

    @Override
    public String getSimpleName() {
        return "Print Message";
    }
}
