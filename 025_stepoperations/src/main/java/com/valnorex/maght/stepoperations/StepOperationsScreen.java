/*
 * Builds the step operations view: a header with the step duration and an add-operations button,
 * and a scrollable list that holds one child editor per operation. Each view state from
 * StepOperationsViewModel rebuilds the whole list: old child controllers are detached, a new
 * controller and navigator pair is made for each operation, and each editor gets a changes handler
 * bound to its list index that calls back into the view model. Updated lists come back as
 * OperationsUpdated view events or through the add callback, and both are passed to the consumer
 * given to initialized, while the scrolling manager and node registry position the list across
 * rebuilds.
 */
package com.valnorex.maght.stepoperations;

import com.valnorex.maght.configuration.protocol.config.context.operations.CollectBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.DipBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.operations.ReleaseBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.WaitOperation;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.coreui.navigation.BaseScreen;
import com.valnorex.maght.coreui.navigation.child.ChildScreenNavController;
import com.valnorex.maght.coreui.view.ExternalEvent;
import com.valnorex.maght.coreui.view.ViewEvent;
import com.valnorex.maght.stepoperations.change.MixOperationChange;
import com.valnorex.maght.stepoperations.events.OperationsUpdated;
import com.valnorex.maght.stepoperations.events.external.NavigatedToOperation;
import com.valnorex.maght.stepoperations.events.external.StepOperationsDataChanged;
import com.valnorex.maght.stepoperations.scrolling.NodeRegistry;
import com.valnorex.maght.stepoperations.scrolling.NodeRegistryImpl;
import com.valnorex.maght.stepoperations.scrolling.ScrollingTargetIndexCounter;
import com.valnorex.maght.stepoperations.scrolling.StepOperationsScrollingManager;
import com.valnorex.maght.uicomponents.QButton;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.scrolling.ScrollableListAccessorProvider;
import com.valnorex.maght.uicomponents.stage.StageObserver;
import com.valnorex.maght.uicomponents.stage.StageResizeCompletedListener;

import io.reactivex.rxjava3.annotations.NonNull;

import jakarta.annotation.PostConstruct;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import javafx.beans.binding.StringBinding;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ContentDisplay;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import static com.valnorex.maght.uicomponents.Icons.ADD_CIRCLE_OUTLINE;
import static com.valnorex.maght.uicomponents.QIcon.icon;
import static com.valnorex.maght.uicomponents.QScrollableList.scrollableList;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static com.valnorex.maght.uicomponents.separator.QLabeledSeparator.labeledSeparator;
import static javafx.scene.layout.Priority.ALWAYS;
import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

@Slf4j
@Component
@Scope(SCOPE_PROTOTYPE)
@RequiredArgsConstructor
public class StepOperationsScreen extends BaseScreen<StepOperationsViewState>
        implements StageResizeCompletedListener {

    // Vertical space taken by the screen content outside of the operations list
    private static final int CONTENT_WITHOUT_LIST_HEIGHT = 374;
    /**
     * Reset at the start of every view state. It is shared with the node registry, which
     * buildScreenData creates from it.
     */
    private final ScrollingTargetIndexCounter scrollingTargetIndexCounter = new ScrollingTargetIndexCounter();

    /**
     * Holds the controllers of the operation editors now shown. They are returned as this screen's
     * child controllers, and they are detached and removed before each rebuild.
     */
    private final List<ChildScreenNavController> navControllers = new ArrayList<>();
    /**
     * Supplies a new ChildScreenNavController for each operation. Both providers are read once per
     * operation on every rebuild.
     */
    private final ObjectProvider<ChildScreenNavController> operationNavControllerProvider;
    private final ObjectProvider<OperationsNavigator> operationsNavigatorProvider;
    private final ScrollableListAccessorProvider scrollableListAccessorProvider;
    private final AddStepOperationsNavigator addStepOperationsNavigator;
    private final StepOperationsScrollingManager scrollingManager;
    @Getter(AccessLevel.PROTECTED)
    private final StepOperationsViewModel viewModel;
    private final StageObserver stepOperationsStageObserver;
    /**
     * Set only by initialized. handleViewEvent and the add button's callback call it, so
     * initialized must run before either of them fires, or those calls throw NullPointerException.
     */
    private Consumer<List<Operation>> onStepOperationsChanged;
    private NodeRegistry nodeRegistry;
    /**
     * These three boxes are assigned only while getRootView builds the tree, through extract.
     * handleViewState writes into them, so the root view must exist before the first view state is
     * handled.
     */
    private QVBox operationsButtonBox;
    private QVBox operationsBox;
    private QHBox stepBox;

    /**
     * Returns this so the call can be chained after the prototype bean is obtained.
     */
    public StepOperationsScreen initialized(final Consumer<List<Operation>> onStepOperationsChanged) {
        this.onStepOperationsChanged = onStepOperationsChanged;
        return this;
    }

    /**
     * Runs after injection because NodeRegistryImpl needs the injected scrolling manager.
     */
    @PostConstruct
    private void buildScreenData() {
        nodeRegistry = new NodeRegistryImpl(scrollingManager, scrollingTargetIndexCounter);
    }

    @Override
    protected void handleViewEvent(@NonNull final ViewEvent viewEvent) {
        // Only OperationsUpdated is forwarded, carrying the full updated list. Other view events
        // are ignored here.
        if (viewEvent instanceof OperationsUpdated ops) {
            onStepOperationsChanged.accept(ops.stepOperations());
        }
    }

    @Override
    public void handleExternalEvent(@NonNull final ExternalEvent externalEvent) {
        // StepOperationsDataChanged replaces the whole step in the view model, and
        // NavigatedToOperation asks it to jump to one operation. Any other external event is
        // ignored.
        if (externalEvent instanceof StepOperationsDataChanged updateEv) {
            log.info("StepOperationsData change event received");
            viewModel.handleStepOperationsDataChange(updateEv);
        } else if (externalEvent instanceof NavigatedToOperation event) {
            log.info("NavigatedToOperation change event received");
            viewModel.handleNavigatedToOperationEvent(event);
        }
    }

    @Override
    protected List<ChildScreenNavController> getChildScreenControllers() {
        return navControllers;
    }

    @Override
    public void onAttached() {
        // Subscribes after the base attach logic. The resize listener added here is removed in
        // onDetached before the base detach logic, which mirrors this order.
        super.onAttached();
        subscribeViewState(viewModel.getViewState(), this::handleViewState);
        stepOperationsStageObserver.addStageResizeCompletedListener(this);
    }

    @Override
    public void onDetached() {
        stepOperationsStageObserver.removeStageResizeCompletedListener(this);
        super.onDetached();
    }

    @Override
    public Parent getRootView() {
        // Java evaluates the header argument first, so stepBox and operationsButtonBox are set
        // before operationsBox. operationsBox starts empty and handleViewState fills it.
        return vbox(
                stepContentViewHeader(),
                vbox().extract(box -> operationsBox = (QVBox) box).verticalGrow(ALWAYS).id("OperationsBox")
        )
                .verticalGrow(ALWAYS)
                .id("StepOperationsScreen")
                .stylesheet(StepOperationsScreen.class, "/step-operations-styles.css");
    }

    private void handleViewState(final StepOperationsViewState viewState) {
        // The counter is reset before any node is registered below, so this rebuild counts from a
        // fresh start. The scrolling manager learns of the change before the old list is replaced.
        scrollingTargetIndexCounter.reset();
        scrollingManager.handleChange(viewState.change());

        // Old editors are detached before new ones are created, so after a rebuild navControllers
        // holds exactly one controller per operation shown.
        clearNavControllers();
        operationsButtonBox.getChildren().setAll(operationsButton(viewState.stepName(), viewState.procedureType()));
        // The viewport height is the scene height minus the fixed space the rest of the screen
        // takes. For example, a scene of 1000 gives 1000 - 374 = 626. It is computed only here, so
        // a resize shows up only when a view state is handled again.
        operationsBox.getChildren().setAll(
                operationsView(viewState, stepOperationsStageObserver.getSceneHeightAsInt() - CONTENT_WITHOUT_LIST_HEIGHT)
        );
        stepBox.getChildren().setAll(createStepContentHeaderColumn(viewState.estimatedDuration()));

        // Called last, after the new list and its operation nodes have been registered in the node
        // registry.
        scrollingManager.updatePosition();
    }

    private Node stepContentViewHeader() {
        return QHBox.hbox(
                QHBox.hbox(createStepContentHeaderColumn(0))
                        .extract(box -> stepBox = (QHBox) box).id("ColumnHeaders"),
                vbox().extract(box -> operationsButtonBox = (QVBox) box)
        ).id("StepContentHeader");
    }

    /**
     * Builds the two header labels. The first build passes 0, which shows as 00:00:00 until a view
     * state brings the estimate.
     */
    private Node[] createStepContentHeaderColumn(final int stepDurationInSeconds) {
        final Duration durationInSeconds = Duration.ofSeconds(stepDurationInSeconds);
        return new Node[]{
                stepContentHeaderColumn(getString(StepOperationsStringId.OPERATIONS), "operations-header"),
                stepContentHeaderColumn(
                        getString(StepOperationsStringId.STEP_DURATION, durationToString(durationInSeconds)),
                        "step-duration-header"
                )
        };
    }

    /**
     * Formats the hour, minute and second parts of the duration. For example, 3725 seconds gives
     * 01:02:05. toHoursPart drops whole days, so 90000 seconds (25 hours) gives 01:00:00.
     */
    public static String durationToString(final Duration duration) {
        return String.format("%02d:%02d:%02d", duration.toHoursPart(), duration.toMinutesPart(), duration.toSecondsPart());
    }

    private Node stepContentHeaderColumn(final StringBinding label, final String styleClass) {
        return labeledSeparator(label).styleClasses(styleClass, "header-column");
    }

    /**
     * When the scrollable list is created, its accessor is registered in the node registry
     * alongside the operation nodes.
     */
    private Node operationsView(final StepOperationsViewState viewState, final int viewPortHeight) {
        return scrollableList(
                vbox(operationsViewContent(viewState)).id("OperationsCard")
        ).setViewportHeight(viewPortHeight)
                .extractScrollableList(list -> nodeRegistry.registerList(scrollableListAccessorProvider.provide(list)));
    }

    /**
     * The click callback captures the current step name and procedure type. The view model appends
     * the operations chosen on the add screen and hands the new list straight to
     * onStepOperationsChanged, not through a view event.
     */
    private Node operationsButton(final String name, final ProcedureType procedureType) {
        return QButton.secondaryButton(
                        getString(StepOperationsStringId.OPERATIONS),
                        ignored -> {
                            log.info("Operations button clicked");
                            addStepOperationsNavigator.navigateToAddStepOperations(
                                    name,
                                    procedureType,
                                    operations -> viewModel.addOperations(operations, onStepOperationsChanged)
                            );
                        }
                )
                .graphic(icon(ADD_CIRCLE_OUTLINE))
                .contentDisplay(ContentDisplay.LEFT)
                .identifier("operationsButton")
                .id("OperationsButton");
    }

    private Node[] operationsViewContent(final StepOperationsViewState viewState) {

        final List<Operation> operations = viewState.operations();

        // Streams over indexes so each container and changes handler knows its position. The
        // containers come out in the same order as the operations list.
        return IntStream.range(0, operations.size())
                .mapToObj(index -> {
                    Operation operation = operations.get(index);
                    // Each container is registered in the node registry as it is built. For
                    // example, the third operation gets the identifier operationContainer2.
                    var viewContainer = vbox().extract(nodeRegistry::registerOperationNode)
                            .identifier("operationContainer" + index);
                    // Each operation gets a fresh controller and navigator. The navigator receives
                    // the controller, and the controller receives the container, before any
                    // navigateTo call, so the editor opens inside this container. The controller
                    // is kept so the next rebuild can detach it.
                    var navController = operationNavControllerProvider.getObject();
                    var operationNavigator = operationsNavigatorProvider.getObject();
                    operationNavigator.attachViewController(navController);
                    navController.attachViewContainer(viewContainer);
                    navControllers.add(navController);
                    // This handler is bound to the current index. A fresh one is made on every
                    // rebuild, so it matches the list being displayed.
                    OperationChangesHandler changesHandler = createChangesHandler(index);
                    // Dispatches on the concrete type. Only the release-beads and mix editors
                    // receive the plate data.
                    if (operation instanceof ReleaseBeadsOperation releaseBeadsOperation) {
                        operationNavigator.navigateToReleaseBeads(
                                releaseBeadsOperation,
                                changesHandler,
                                viewState.plateData()
                        );
                    } else if (operation instanceof CollectBeadsOperation collectBeadsOperation) {
                        operationNavigator.navigateToCollectBeads(
                                collectBeadsOperation,
                                changesHandler);
                    } else if (operation instanceof DipBeadsOperation dipBeadsOperation) {
                        operationNavigator.navigateToDipBeads(
                                dipBeadsOperation,
                                changesHandler
                        );
                    } else if (operation instanceof WaitOperation waitOperation) {
                        operationNavigator.navigateToWait(
                                waitOperation,
                                changesHandler
                        );
                    } else if (operation instanceof MixOperation mixOperation) {
                        operationNavigator.navigateToMix(
                                mixOperation,
                                changesHandler,
                                viewState.plateData()
                        );
                    } else {
                        // An unknown type still returns its container, left empty, so the list
                        // keeps one container per operation.
                        log.error("Unrecognized operation type {}", operation.getClass());
                    }

                    return viewContainer;
                })
                .toArray(Node[]::new);


    }

    /**
     * Each old controller gets onDetached before the list drops it.
     */
    private void clearNavControllers() {
        navControllers.forEach(ChildScreenNavController::onDetached);
        navControllers.clear();
    }

    /**
     * The anonymous handler captures index by value. For example, the handler built for position 2
     * always edits, deletes or duplicates whatever element is at index 2 of the view model's
     * current list when it is called.
     */
    private OperationChangesHandler createChangesHandler(final int index) {
        return new OperationChangesHandler() {

            @Override
            public void handleChange(final Operation updatedOperation) {
                viewModel.changeOperation(index, updatedOperation);
            }

            @Override
            public void handleChange(final Operation updatedOperation, final MixOperationChange change) {
                viewModel.changeOperation(index, updatedOperation, change);
            }

            @Override
            public void deleteOperation() {
                viewModel.deleteOperation(index);
            }

            @Override
            public void duplicateOperation() {
                viewModel.duplicateOperation(index);
            }
        };
    }

    /**
     * Called by the stage observer after a resize. The viewport height is recomputed only when
     * handleViewState runs again, so the view model is refreshed here.
     */
    @Override
    public void onResizeCompleted() {
        viewModel.refresh();
    }
}
