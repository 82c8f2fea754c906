/*
 * Gives the default step name for a procedure type: CUSTOM takes a string resource, and every
 * other type takes its name from procedureTypeInfoProvider.
 */
package com.valnorex.maght.addnewstep;

import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.coreui.texts.StringProvider;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
class DefaultStepNameProvider {

    private final StringProvider stringProvider;

    private final ProcedureTypeInfoProvider procedureTypeInfoProvider;

    public String provideName(final ProcedureType procedureType) {
        if (procedureType == ProcedureType.CUSTOM) {
            return stringProvider.getStringBinding(AddNewStepStringId.CUSTOM_DEFAULT_NAME.getId()).get();
        }
        // get() reads the binding's current value once, so a later change to the binding does not
        // change a name already returned.
        return procedureTypeInfoProvider.getName(procedureType).get();
    }
}
