/*
 * Declares the navigation operations that switch the protocol creation frame's child content
 * between the details, steps, summary and home views and the editors for plates, steps and prep
 * covers. An implementation receives the child-screen controller through attachViewController.
 */
package com.valnorex.maght.protocolcreationframe;

import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.coreui.navigation.child.ChildScreenNavController;

import java.util.function.Consumer;
import java.util.function.Predicate;

public interface ProtocolCreationFrameContentNavigator {
    void attachViewController(ChildScreenNavController viewController);

    /**
     * The predicate gets the id of the protocol in the context and tells whether the editor is
     * still loading another protocol.
     */
    void navigateToDetails(Predicate<String> protocolLoadingVerifier);

    /**
     * The consumer receives ReorderingStatus values, and
     * ProtocolCreationFrameViewState.isReordering treats only NONE as not reordering.
     */
    void navigateToSteps(Consumer<ReorderingStatus> reorderingStatusChangeConsumer);

    void navigateToSummary();

    void navigateToHome();

    void navigateToEditPlate(ProtocolCreationElement elementToLoad, ProtocolCreationPlate plate);

    void navigateToEditStep(ProtocolCreationStep contextStep, ProtocolCreationElement operationElement);

    /**
     * Same as the two-argument overload, but it also passes the operation to select in the step
     * editor.
     */
    void navigateToEditStep(ProtocolCreationStep contextStep, ProtocolCreationElement operationElement, Operation selectedOperation);

    void navigateToEditPrepCover(HeadData headData);
}
