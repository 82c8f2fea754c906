/*
 * Callback that receives the message text for a pause step.
 */
package com.valnorex.maght.addnewstep.actionhandlers;

public interface PauseStepActionHandler {

    void onPauseOperationUpdate(final String pauseMessage);

}
