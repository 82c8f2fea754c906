/*
 * Contract for opening the well-contents screen from a step screen. The caller first supplies its
 * child-screen controller, then passes the well data and a consumer that accepts plate-content
 * lists.
 */
package com.valnorex.maght.addnewstep;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.utils.WellContentsData;
import com.valnorex.maght.coreui.navigation.child.ChildScreenNavController;

import java.util.List;
import java.util.function.Consumer;

public interface StepWellContentsNavigator {

    void attachViewController(ChildScreenNavController newStepStartupController);

    void navigateToWellContents(WellContentsData wellContentsData, Consumer<List<PlateContent>> onDispenseOperationUpdate);

}
