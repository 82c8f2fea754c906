/*
 * Contract for opening the step-operations screen. It receives the child-screen controller and
 * then a consumer that accepts operation lists.
 */
package com.valnorex.maght.addnewstep;

import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.coreui.navigation.child.ChildScreenNavController;

import java.util.List;
import java.util.function.Consumer;

public interface StepsOperationsNavigator {

    void attachViewController(ChildScreenNavController newStepStartupController);

    void navigateToStepOperations(Consumer<List<Operation>> onOperationUpdate);

}
