/*
 * Immutable snapshot of the add or edit step screen; each change is made through a Lombok
 * toBuilder copy. The derived checks below read the current fields only.
 */
package com.valnorex.maght.addnewstep;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.utils.WellContentsData;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;

import java.util.List;

import lombok.Builder;

/** View state for Add step screen */
@Builder(toBuilder = true)
public record AddNewStepViewState(
        ProcedureType procedureType,
        String stepName,
        TemperatureSettings temperatureSettings,
        List<Operation> operations,
        WellContentsData wellContentsData,
        ProtocolCreationElement targetElement,
        ProtocolCreationBlock enclosingBlock,
        ProtocolCreationStep editingStep,
        Integer maxVolume,
        List<PlateContent> dispensedContents,
        boolean isEnabled,
        boolean isViewChange) {

    /**
     * True until a procedure type is set, which the default state leaves null.
     */
    public boolean isInitial() {
        return procedureType == null;
    }

    public boolean isTemperatureSet() {
        return temperatureSettings != null;
    }

    /**
     * True only for DISPENSE and PAUSE, the two types whose operations are set through dedicated
     * view model methods rather than defaults plus updates.
     */
    public boolean isProcedureTypeManual() {
        return (procedureType == ProcedureType.DISPENSE || procedureType == ProcedureType.PAUSE);
    }

    /**
     * Package-private; it decides between edit and add in saveNewStep.
     */
    boolean isEditingStep() {
        return editingStep != null;
    }
}
