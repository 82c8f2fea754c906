/*
 * Declares a check of a protocol creation context: a yes-or-no answer from validate, and
 * separately the list of context errors found in it.
 */
package com.valnorex.maght.configuration.protocol.validation;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;

import java.util.List;

public interface ProtocolContextValidator {

    boolean validate(ProtocolCreationContext context);

    List<ContextError> getListOfErrors(ProtocolCreationContext context);

}
