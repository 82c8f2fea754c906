/*
 * Shows the editor for one step operation inside a child container. attachViewController binds the
 * navigator to the container's controller, and then one navigateTo method per operation kind opens
 * the matching editor. Each editor reports its edits through the given OperationChangesHandler.
 * The release-beads and mix editors also receive the plate data.
 */
package com.valnorex.maght.stepoperations;

import com.valnorex.maght.configuration.protocol.config.context.operations.CollectBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.DipBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.ReleaseBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.WaitOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateData;
import com.valnorex.maght.coreui.navigation.child.ChildScreenNavController;

public interface OperationsNavigator {

    void navigateToReleaseBeads(
            ReleaseBeadsOperation releaseBeadsOperation,
            OperationChangesHandler onOperationChangeHandler,
            PlateData plateData
    );

    void navigateToCollectBeads(
            CollectBeadsOperation collectBeadsOperation,
            OperationChangesHandler onOperationChangeHandler
    );

    void navigateToMix(
            MixOperation mixOperation,
            OperationChangesHandler onOperationChangeHandler,
            PlateData plateData
    );

    void navigateToDipBeads(
            DipBeadsOperation dipBeadsOperation,
            OperationChangesHandler onOperationChangeHandler
    );

    void navigateToWait(
            WaitOperation waitOperation,
            OperationChangesHandler changesHandler
    );

    /**
     * StepOperationsScreen calls this before any navigateTo method, right after it fetches a fresh
     * navigator and controller for each operation.
     */
    void attachViewController(ChildScreenNavController navController);
}
