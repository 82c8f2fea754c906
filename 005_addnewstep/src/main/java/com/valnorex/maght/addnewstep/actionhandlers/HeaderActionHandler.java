/*
 * Callbacks for the header's save and close actions.
 */
package com.valnorex.maght.addnewstep.actionhandlers;

public interface HeaderActionHandler {

    void onSave();

    void onClose();

}
