/*
 * Combines the five step-editing handler contracts, so one implementation receives every
 * add-new-step user action.
 */
package com.valnorex.maght.addnewstep.actionhandlers;

public interface AddNewStepActionHandler extends StepInformationActionHandler,
        PauseStepActionHandler,
        HeaderActionHandler,
        DispenseStepActionHandler,
        AutomatedStepActionHandler {

}
