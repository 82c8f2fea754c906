/*
 * Callbacks for a step's general fields: its procedure type, its name, and its temperature.
 */
package com.valnorex.maght.addnewstep.actionhandlers;

import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;

public interface StepInformationActionHandler {

    void onStepTypeChange(final ProcedureType procedureType);

    void onStepNameChange(final String stepName);

    void onSetTemperature(final int temperature);

    /**
     * Clears the temperature, as opposed to setting it to a specific value.
     */
    void onUnsetTemperature();

    void onSetPreheat(final boolean isOn);

}
