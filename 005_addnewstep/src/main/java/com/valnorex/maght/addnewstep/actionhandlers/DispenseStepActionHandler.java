/*
 * Callbacks for dispense steps. They apply edited plate contents, open the well-contents screen
 * with a consumer that returns the edited contents, and report changed well data.
 */
package com.valnorex.maght.addnewstep.actionhandlers;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.utils.WellContentsData;

import java.util.List;
import java.util.function.Consumer;

public interface DispenseStepActionHandler {

    void onChangeDispenseOperation(final List<PlateContent> contents);

    void onNavigateToWellContents(final WellContentsData wellContentsData, final Consumer<List<PlateContent>> onDispenseOperationUpdate);

    void onWellContentsDataChanged(final WellContentsData wellContentsData);

}
