/*
 * Routes each protocol-creation navigation request to one of two controllers. The injected
 * ScreenNavController takes whole screens for adding or editing plates, steps, the prep cover and
 * step operations, and it handles leaving the flow. A ChildScreenNavController, supplied later
 * through attachViewController, hosts the details, steps, summary, operation, well-contents and
 * step-operations screens inside the creation frame. Each method takes a screen from its
 * ObjectProvider when it runs, configures it with the caller's elements, data or callbacks, and
 * passes it to the chosen controller, sometimes with an event mapper.
 */
package com.valnorex.maght.navigation.navigators.createprotocol;

import com.valnorex.maght.AddPrepCoverScreen;
import com.valnorex.maght.addnewplate.AddNewPlateScreen;
import com.valnorex.maght.addnewplate.WellContentsNavigator;
import com.valnorex.maght.addnewstep.AddNewStepScreen;
import com.valnorex.maght.addnewstep.StepWellContentsNavigator;
import com.valnorex.maght.addnewstep.StepsOperationsNavigator;
import com.valnorex.maght.addstepoperations.AddStepOperationsScreen;
import com.valnorex.maght.collectbeadsoperation.CollectBeadsOperationScreen;
import com.valnorex.maght.configuration.protocol.config.context.HeadData;
import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationStep;
import com.valnorex.maght.configuration.protocol.config.context.operations.CollectBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.DipBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.operations.ReleaseBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.WaitOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateData;
import com.valnorex.maght.configuration.protocol.config.context.utils.WellContentsData;
import com.valnorex.maght.configuration.protocol.config.scope.ProtocolCreationEnd;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.coreui.navigation.BaseScreen;
import com.valnorex.maght.coreui.navigation.ScreenNavController;
import com.valnorex.maght.coreui.navigation.child.ChildScreenNavController;
import com.valnorex.maght.dipbeadsoperation.DipBeadsOperationScreen;
import com.valnorex.maght.mixoperation.MixOperationScreen;
import com.valnorex.maght.navigation.mappers.ProtocolElementsEventMapper;
import com.valnorex.maght.navigation.mappers.ReorderingStatusMapper;
import com.valnorex.maght.navigation.mappers.StepOperationsEventMapper;
import com.valnorex.maght.navigation.mappers.WellContentsEventMapper;
import com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameContentNavigator;
import com.valnorex.maght.protocolcreationframe.ReorderingStatus;
import com.valnorex.maght.protocoldetails.ProtocolDetailsScreen;
import com.valnorex.maght.protocolsteps.ProtocolStepNavigator;
import com.valnorex.maght.protocolsteps.ProtocolStepsScreen;
import com.valnorex.maght.protocolsummary.ProtocolSummaryScreen;
import com.valnorex.maght.releasebeadsoperation.ReleaseBeadsOperationScreen;
import com.valnorex.maght.stepoperations.AddStepOperationsNavigator;
import com.valnorex.maght.stepoperations.OperationChangesHandler;
import com.valnorex.maght.stepoperations.OperationsNavigator;
import com.valnorex.maght.stepoperations.StepOperationsScreen;
import com.valnorex.maght.waitoperation.WaitOperationScreen;
import com.valnorex.maght.wellcontents.WellContentsScreen;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Implements the navigation actions from and to the steps and details of the protocol creation
 */
@Component
@Scope("prototype")
public class CreateProtocolScreenNavigator implements ProtocolCreationFrameContentNavigator,
                                                      ProtocolStepNavigator,
                                                      AddStepOperationsNavigator,
                                                      OperationsNavigator,
                                                      WellContentsNavigator,
                                                      StepWellContentsNavigator,
                                                      StepsOperationsNavigator
{
	/**
	 * Screens come through ObjectProviders, so each navigation method obtains its screen when it
	 * runs rather than once at injection time.
	 */
	@Autowired
	private ObjectProvider<ProtocolStepsScreen>          stepsScreenProvider;
	@Autowired
	private ObjectProvider<ProtocolDetailsScreen>        detailsScreenProvider;
	@Autowired
	private ObjectProvider<ProtocolSummaryScreen>        summaryScreenProvider;
	@Autowired
	private ObjectProvider<ReleaseBeadsOperationScreen>  releaseBeadsScreenProvider;
	@Autowired
	private ObjectProvider<CollectBeadsOperationScreen>  collectBeadsScreenProvider;
	@Autowired
	private ObjectProvider<DipBeadsOperationScreen>      dipBeadsScreenProvider;
	@Autowired
	private ObjectProvider<WaitOperationScreen>          waitScreenProvider;
	@Autowired
	private ObjectProvider<MixOperationScreen>           mixScreenProvider;
	@Autowired
	private ObjectProvider<WellContentsScreen>           wellContentsProvider;
	@Autowired
	private ObjectProvider<StepOperationsScreen>         stepOperationsProvider;
	@Autowired
	private ObjectProvider<AddNewPlateScreen>            addNewPlateScreenProvider;
	@Autowired
	private ObjectProvider<AddNewStepScreen>             addNewStepScreenProvider;
	@Autowired
	private ObjectProvider<AddPrepCoverScreen>           addPrepCoverScreenProvider;
	@Autowired
	private ObjectProvider<AddStepOperationsScreen>      addOperationsScreenProvider;
	/**
	 * Turns the caller's OperationChangesHandler into the adapter type that the release, collect,
	 * dip, mix and wait operation screens accept.
	 */
	@Autowired
	private OperationHandlerWrapper                      operationHandlerWrapper;
	/**
	 * Event mappers are handed to the child controller together with the steps, well-contents and
	 * step-operations screens; the other child screens are shown without one.
	 */
	@Autowired
	private ProtocolElementsEventMapper                  protocolStepsEventMapper;
	@Autowired
	private WellContentsEventMapper                      wellContentsEventMapper;
	@Autowired
	private StepOperationsEventMapper                    stepOperationsEventMapper;
	/**
	 * Converts each reordering status from the steps screen into the frame's ReorderingStatus
	 * before it reaches the listener given to navigateToSteps.
	 */
	@Autowired
	private ReorderingStatusMapper                       reorderingStatusMapper;
	/**
	 * Top-level controller, used for the full add and edit screens and for leaving protocol
	 * creation with navigateBack.
	 */
	@Autowired
	private ScreenNavController                          navController;
	/**
	 * Child controller of the creation frame. It is null until attachViewController runs, so any
	 * method that uses it throws NullPointerException if called before that.
	 */
	private ChildScreenNavController                     contentController;

	/**
	 * Stores the frame's child controller, and a later call replaces the earlier one. Because the
	 * bean is prototype-scoped, each injected navigator keeps its own reference.
	 */
	@Override
	public void attachViewController(final ChildScreenNavController controller)
	{
		this.contentController = controller;
	}

	@Override
	public void navigateToDetails(final Predicate<String> protocolLoadingVerifier)
	{
		// The method reference adapts the Predicate to the functional type that
		// withProtocolLoadingVerifier expects, so the screen ends up calling test on the caller's
		// predicate with a String.
		this.contentController.navigateTo(detailsScreenProvider.getObject()
														   .withProtocolLoadingVerifier(protocolLoadingVerifier::test));
	}

	@Override
	public void navigateToSteps(final Consumer<ReorderingStatus> onReorderingStatusChange)
	{
		// Each status the steps screen emits is mapped first, so the caller's consumer only ever
		// receives the frame's ReorderingStatus type.
		final ProtocolStepsScreen screen = stepsScreenProvider.getObject()
														   .withReorderingStatusListener(
															   status -> onReorderingStatusChange.accept(
																   reorderingStatusMapper.map(status)));
		// Unlike the details and summary screens, the steps screen is shown with an event mapper.
		this.contentController.navigateTo(screen, protocolStepsEventMapper);
	}

	@Override
	public void navigateToSummary()
	{
		// The summary screen needs no configuration, callback or event mapper.
		this.contentController.navigateTo(summaryScreenProvider.getObject());
	}

	/**
	 * originationElement may be null, as the annotation allows. It is passed to the editing screen
	 * together with the plate without any check.
	 */
	@Override
	public void navigateToEditPlate(@Nullable final ProtocolCreationElement originationElement,
	                                final ProtocolCreationPlate plate)
	{
		// Plate and step add or edit screens replace the whole view through navController instead
		// of opening inside the creation frame.
		this.navController.navigateTo(addNewPlateScreenProvider.getObject()
															  .withEditingElement(originationElement, plate));
	}

	// edit without operation
	@Override
	public void navigateToEditStep(final ProtocolCreationStep step,
	                               final ProtocolCreationElement target)
	{
		this.navController.navigateTo(addNewStepScreenProvider.getObject().withEditingElement(step, target));
	}

	/**
	 * This overload edits a step with one of its operations in focus, passing the operation as a
	 * third editing argument.
	 */
	@Override
	public void navigateToEditStep(final ProtocolCreationStep step,
	                               final ProtocolCreationElement target,
	                               final Operation operation)
	{
		this.navController.navigateTo(
			addNewStepScreenProvider.getObject().withEditingElement(step, target, operation));
	}

	/**
	 * Targets an existing element, whereas navigateToAddNewStep scopes the new step to a block.
	 */
	@Override
	public void navigateToAddStepToElement(final ProtocolCreationElement element)
	{
		this.navController.navigateTo(addNewStepScreenProvider.getObject().withTargetElement(element));
	}

	@Override
	public void navigateToAddPlateToElement(final ProtocolCreationBlock block,
	                                        final ProtocolCreationElement element)
	{
		// Combines the block scoping used by navigateToAddNewPlate with a target element on the
		// same plate screen.
		this.navController.navigateTo(
			addNewPlateScreenProvider.getObject().withinEnclosingBlock(block).withTargetElement(element));
	}

	@Override
	public void navigateToAddNewPlate(final ProtocolCreationBlock block)
	{
		this.navController.navigateTo(addNewPlateScreenProvider.getObject().withinEnclosingBlock(block));
	}

	@Override
	public void navigateToAddNewStep(final ProtocolCreationBlock block)
	{
		this.navController.navigateTo(addNewStepScreenProvider.getObject().withinBlock(block));
	}

	@Override
	public void navigateToAddPrepCover()
	{
		// Opens without head data, unlike navigateToEditPrepCover below, which configures the
		// screen with existing HeadData.
		this.navController.navigateTo(addPrepCoverScreenProvider.getObject());
	}

	@Override
	public void navigateToEditPrepCover(final HeadData headData)
	{
		final AddPrepCoverScreen screen = addPrepCoverScreenProvider.getObject();
		this.navController.navigateTo(screen.withEditingHeadData(headData));
	}

	@Override
	public void navigateToAddStepOperations(final String name,
	                                        final ProcedureType procedureType,
	                                        final Consumer<List<Operation>> onSave)
	{
		// The step name and procedure type are set first, and then the save callback is attached.
		// onSave receives the list of operations the screen saves.
		this.navController.navigateTo(addOperationsScreenProvider.getObject()
																 .initialize(name, procedureType)
																 .withOnOperationsSaved(onSave));
	}

	@Override
	public void navigateToReleaseBeads(final ReleaseBeadsOperation operation,
	                                   final OperationChangesHandler changesHandler,
	                                   final PlateData plateData)
	{
		// Every operation method wraps the caller's handler first, so the screen's change, delete
		// and duplicate callbacks are forwarded to it through the adapter.
		final OperationHandlerWrapper.OperationChangesAdapter handler = operationHandlerWrapper.wrap(changesHandler);
		final ReleaseBeadsOperationScreen screen = releaseBeadsScreenProvider.getObject();
		// Release beads and mix also receive PlateData. Collect beads, dip beads and wait receive
		// only the adapter and the operation.
		this.contentController.navigateTo(screen.initialized(handler, operation, plateData));
	}

	@Override
	public void navigateToCollectBeads(final CollectBeadsOperation operation,
	                                   final OperationChangesHandler changesHandler)
	{
		final OperationHandlerWrapper.OperationChangesAdapter handler = operationHandlerWrapper.wrap(changesHandler);
		// Operation screens open inside the creation frame via contentController, not as full
		// screens.
		this.contentController.navigateTo(
			collectBeadsScreenProvider.getObject().initialized(handler, operation));
	}

	@Override
	public void navigateToMix(final MixOperation operation,
	                          final OperationChangesHandler changesHandler,
	                          final PlateData plateData)
	{
		final OperationHandlerWrapper.OperationChangesAdapter handler = operationHandlerWrapper.wrap(changesHandler);
		this.contentController.navigateTo(
			mixScreenProvider.getObject().initialized(handler, operation, plateData));
	}

	@Override
	public void navigateToDipBeads(final DipBeadsOperation operation,
	                               final OperationChangesHandler changesHandler)
	{
		final OperationHandlerWrapper.OperationChangesAdapter handler = operationHandlerWrapper.wrap(changesHandler);
		this.contentController.navigateTo(
			dipBeadsScreenProvider.getObject().initialized(handler, operation));
	}

	@Override
	public void navigateToWait(final WaitOperation operation,
	                           final OperationChangesHandler changesHandler)
	{
		final OperationHandlerWrapper.OperationChangesAdapter handler = operationHandlerWrapper.wrap(changesHandler);
		this.contentController.navigateTo(waitScreenProvider.getObject().initialized(handler, operation));
	}

	@Override
	public void navigateToWellContents(final WellContentsData wellContentsData,
	                                   final Consumer<List<PlateContent>> onPlateContentsChanged)
	{
		// The screen receives the well data and a callback for the updated list of PlateContent.
		// The wells event mapper then goes to the child controller with it.
		final WellContentsScreen screen = wellContentsProvider.getObject()
																		 .initialized(
																			 wellContentsData,
																			 onPlateContentsChanged);
		this.contentController.navigateTo(screen, wellContentsEventMapper);
	}

	@Override
	public void navigateToStepOperations(final Consumer<List<Operation>> onOperationsChanged)
	{
		// Only a callback is supplied, and the screen reports its operation list through
		// onOperationsChanged.
		final StepOperationsScreen screen = stepOperationsProvider.getObject()
																		 .initialized(onOperationsChanged);
		this.contentController.navigateTo(screen, stepOperationsEventMapper);
	}

	@Override
	@ProtocolCreationEnd // terminating point for Protocol Creation
	public void navigateToHome()
	{
		// Leaving protocol creation is a back navigation on the top-level controller rather than a
		// push of a home screen.
		this.navController.navigateBack();
	}
}
