/*
 * A JavaFX screen with two checkbox columns: every operation offered by the name provider on the
 * left, and the step's current operations from the view state on the right. The arrow buttons pass
 * the selected types or positions to the view model, which publishes a new view state. Each state
 * rebuilds the header and content from scratch with fresh checkboxes, then restores any selection
 * remembered from a resize and lets the scrolling manager reposition the added list. initialize
 * and withOnOperationsSaved are called before the save button is used, and getRootView runs before
 * the first state arrives, since rendering fills the header and content boxes it captures.
 */
package com.valnorex.maght.addstepoperations;

import static com.valnorex.maght.addstepoperations.AddStepOperationsStringId.ADDED_OPERATIONS;
import static com.valnorex.maght.addstepoperations.AddStepOperationsStringId.ALL_OPERATIONS;
import static com.valnorex.maght.addstepoperations.AddStepOperationsStringId.OPERATIONS_FOR_STEP;
import static com.valnorex.maght.uicomponents.Icons.CLOSE;
import static com.valnorex.maght.uicomponents.Icons.KEYBOARD_ARROW_LEFT;
import static com.valnorex.maght.uicomponents.Icons.KEYBOARD_ARROW_RIGHT;
import static com.valnorex.maght.uicomponents.QButton.borderlessIconButton;
import static com.valnorex.maght.uicomponents.QButton.primaryButton;
import static com.valnorex.maght.uicomponents.QButton.secondaryIconButton;
import static com.valnorex.maght.uicomponents.QLabel.header2;
import static com.valnorex.maght.uicomponents.QLabel.input;
import static com.valnorex.maght.uicomponents.QRegion.region;
import static com.valnorex.maght.uicomponents.QScrollableList.scrollableList;
import static com.valnorex.maght.uicomponents.QSeparator.separator;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static com.valnorex.maght.uicomponents.control.QCheckBox.checkBox;
import static javafx.scene.layout.Priority.ALWAYS;
import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;

import com.valnorex.maght.addstepoperations.events.OperationsChanged;
import com.valnorex.maght.addstepoperations.events.OperationsDefined;
import com.valnorex.maght.addstepoperations.scrolling.AddStepOperationScrollingTargetIndexCounter;
import com.valnorex.maght.addstepoperations.scrolling.AddStepOperationsScrollingManager;
import com.valnorex.maght.addstepoperations.scrolling.NodeRegistry;
import com.valnorex.maght.addstepoperations.scrolling.NodeRegistryImpl;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.utils.OperationType;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.coreui.navigation.BaseScreen;
import com.valnorex.maght.coreui.navigation.CoreNavigator;
import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.coreui.view.ViewEvent;
import com.valnorex.maght.uicomponents.QCard;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.control.QCheckBox;
import com.valnorex.maght.uicomponents.property.UniqueValueListener;
import com.valnorex.maght.uicomponents.scrolling.ScrollableListAccessorProvider;
import com.valnorex.maght.uicomponents.stage.StageObserver;
import com.valnorex.maght.uicomponents.stage.StageResizeCompletedListener;

import io.reactivex.rxjava3.annotations.NonNull;

import jakarta.annotation.PostConstruct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import javafx.beans.binding.StringBinding;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.CheckBox;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@Scope(value = SCOPE_PROTOTYPE)
@RequiredArgsConstructor
public class AddStepOperationsScreen extends BaseScreen<AddStepOperationsViewState>
    implements StageResizeCompletedListener {
  /**
   * Subtracted from the scene height to size the all-operations box. With a scene 800 high, the
   * box gets 800 - 224 = 576.
   */
  private static final double CONTENT_WITHOUT_OPERATIONS_BOX_HEIGHT = 224;
  /**
   * Subtracted from the scene height for the added-list viewport. With a scene 800 high, the
   * viewport is 800 - 258 = 542.
   */
  private static final int CONTENT_WITHOUT_LIST_HEIGHT = 258;

  private final AddStepOperationsViewModel viewModel;
  private final CoreNavigator navigator;
  private final AddStepOperationsOperationNameProvider operationNameProvider;
  private final StageObserver addStepOperationsStageObserver;
  /**
   * One counter per screen instance, shared with the node registry and reset at the start of every
   * render.
   */
  private final AddStepOperationScrollingTargetIndexCounter scrollingTargetIndexCounter =
      new AddStepOperationScrollingTargetIndexCounter();
  private final ScrollableListAccessorProvider scrollableListAccessorProvider;
  private final AddStepOperationsScrollingManager scrollingManager;

  private QHBox header;
  private QHBox content;
  /**
   * Each checkbox maps to its operation type. Iteration order is display order, and
   * selectedOperationsIndexes relies on that order for its positions. Both maps are replaced on
   * every render.
   */
  private Map<QCheckBox, OperationType> allOperations = Collections.emptyMap();
  private Map<QCheckBox, OperationType> addedOperations = Collections.emptyMap();
  private Consumer<List<Operation>> onOperationsSave;
  /**
   * Selections captured in onResizeCompleted and reapplied after the next render.
   * OperationsChanged empties them.
   */
  private List<OperationType> selectedToAdd = new LinkedList<>();
  private List<OperationType> selectedAdded = new LinkedList<>();
  private NodeRegistry nodeRegistry;

  public AddStepOperationsScreen initialize(final String stepName, final ProcedureType procedureType) {
    viewModel.initialize(stepName, procedureType);
    return this;
  }

  public AddStepOperationsScreen withOnOperationsSaved(final Consumer<List<Operation>> onSave) {
    // The consumer is stored wrapped and handed to the view model only when the save button is
    // pressed.
    this.onOperationsSave = new UniqueValueListener(onSave);
    return this;
  }

  @Override
  public void onAttached() {
    super.onAttached();
    // State subscription and resize listening start on attach. onDetached removes the resize
    // listener so a detached screen is not re-rendered on resize.
    subscribeViewState(viewModel.getViewState(), this::handleViewState);
    addStepOperationsStageObserver.addStageResizeCompletedListener(this);
  }

  @Override
  public void onDetached() {
    addStepOperationsStageObserver.removeStageResizeCompletedListener(this);
    super.onDetached();
  }

  @Override
  protected void handleViewEvent(@NonNull final ViewEvent viewEvent) {
    // OperationsDefined follows a save, so the screen leaves. OperationsChanged is sent before an
    // add or remove updates the state, so the selection is cleared before the re-render.
    if (viewEvent instanceof OperationsDefined) {
      navigator.navigateBack();
    } else if (viewEvent instanceof OperationsChanged) {
      clearSelection();
    }
  }

  @PostConstruct
  private void buildScreenData() {
    // Created here rather than in a field initializer because the constructor-injected
    // scrollingManager is only assigned after field initializers have run.
    this.nodeRegistry = new NodeRegistryImpl(scrollingManager, scrollingTargetIndexCounter);
  }

  /**
   * header and content are captured through extract so that handleViewState can replace their
   * children later.
   */
  public Parent getRootView() {
    return QVBox.vbox(
            QCard.card(
                QHBox.hbox().id("Header").extract(box -> header = box),
                separator().id("HeaderContentSeparator"),
                QHBox.hbox().id("Content").verticalGrow(ALWAYS).extract(box -> content = box)
            ).verticalGrow(ALWAYS).id("MainCard")
        ).id("AddStepOperationsScreen")
        .verticalGrow(ALWAYS)
        .stylesheet(AddStepOperationsScreen.class, "/add-step-operations-styles.css");
  }

  /**
   * Order matters: the counter is reset and the change passed to the scrolling manager before the
   * new nodes register themselves while the children are built. The selection is restored on the
   * fresh checkboxes, and the position is updated only once the list is in place.
   */
  private void handleViewState(final AddStepOperationsViewState viewState) {
    scrollingTargetIndexCounter.reset();
    scrollingManager.handleChange(viewState.operationsChange());
    ObservableList<Node> headerChildren = header.getChildren();
    ObservableList<Node> contentChildren = content.getChildren();
    allOperations = allOperationsMap();
    addedOperations = addedOperationsMap(viewState.operations());

    headerChildren.setAll(headerViewChildren(viewState));
    contentChildren.setAll(contentViewChildren());
    restoreSelection(selectedToAdd, selectedAdded);
    scrollingManager.updatePosition();
  }

  private Node[] headerViewChildren(final AddStepOperationsViewState viewState) {
    var operations = viewState.operations();
    // Save stays disabled while the step has no operations, whether the list is null or empty.
    boolean isSaveButtonDisabled = operations == null || operations.isEmpty();
    StringBinding headerText =
        getString(OPERATIONS_FOR_STEP, viewState.stepName());
    return new Node[] {
        header2(headerText),
        region().horizontalGrow(ALWAYS),
        borderlessIconButton(CLOSE, ignore -> {
          log.info("Close button clicked");
          navigator.navigateBack();
        })
            .identifier("closeButton").id("CloseButton"),
        primaryButton(getString(CoreStringId.SAVE), ignore -> {
          log.info("Save button clicked");
          viewModel.saveOperations(onOperationsSave);
        })
            .identifier("saveButton").id("SaveButton")
            .disabled(isSaveButtonDisabled)
    };
  }

  private Node[] contentViewChildren() {
    return new Node[] { allOperationsView(), moveButtons(), addedOperationsView() };
  }

  private Node allOperationsView() {
    return vbox(
        input(getString(ALL_OPERATIONS))
            .styleClasses("allOperationsLabel"),
        vbox(allOperations())
            .extract(node -> node.height(addStepOperationsStageObserver.getSceneHeightAsInt()
                - CONTENT_WITHOUT_OPERATIONS_BOX_HEIGHT))
            .id("AllOperationsCard")
            .identifier("allOperationsContainer")
    ).id("AllOperationsContainer");
  }

  private QCheckBox[] allOperations() {
    return allOperations.keySet().toArray(QCheckBox[]::new);
  }

  /**
   * Every render creates new checkboxes, which is why the selection has to be restored afterwards.
   * Identifiers run from operationCheckBox0 to operationCheckBox4, in provider order.
   */
  private Map<QCheckBox, OperationType> allOperationsMap() {
    Map<QCheckBox, OperationType> map = new LinkedHashMap<>();
    AtomicInteger index = new AtomicInteger(0);

    operationNameProvider.operationToName().forEach((key, value) -> map.put(operationCardView(value, index, "operationCheckBox"), key));

    return Collections.unmodifiableMap(map);
  }

  private Node moveButtons() {
    return vbox(
        secondaryIconButton(KEYBOARD_ARROW_RIGHT, event -> {
          log.info("Move right button clicked");
          // Sends the selected types in left-column order. An empty selection makes the view model
          // return without any event.
          viewModel.addOperations(selectedOperations(allOperations));
        })
            .id("MoveRightButton")
            .identifier("moveRightButton"),
        secondaryIconButton(KEYBOARD_ARROW_LEFT, event -> {
          log.info("Move left button clicked");
          // Removal works by position, so the chosen checkbox is removed even when the same type
          // appears more than once on the right.
          viewModel.removeOperations(selectedOperationsIndexes(addedOperations));
        })
            .id("MoveLeftButton")
            .identifier("moveLeftButton")
    ).id("MoveButtons");
  }

  private List<OperationType> selectedOperations(final Map<QCheckBox, OperationType> operationsMap) {

    // Keeps map order and returns an empty list when nothing is ticked.
    return operationsMap.entrySet().stream()
        .filter(entry -> entry.getKey().isSelected())
        .map(Map.Entry::getValue)
        .toList();
  }

  // Indexes are returned in descending order
  private List<Integer> selectedOperationsIndexes(final Map<QCheckBox, OperationType> operationsMap) {
    // Copies the keys into a list so that indexOf gives each checkbox its display position. For
    // example, ticks at positions 1 and 3 give [3, 1].
    var keySet = new ArrayList<>(operationsMap.keySet());
    return keySet.stream()
        .filter(CheckBox::isSelected)
        .map(keySet::indexOf)
        .sorted(Comparator.reverseOrder())
        .toList();
  }

  private Node addedOperationsView() {
    return vbox(
        input(getString(ADDED_OPERATIONS))
            .styleClasses("addedOperationsLabel"),
        vbox(
            scrollableList(
                scrollableListContent()
            ).setViewportHeight(addStepOperationsStageObserver.getSceneHeightAsInt()
                - CONTENT_WITHOUT_LIST_HEIGHT)
                .extractScrollableList(list -> nodeRegistry.registerList(scrollableListAccessorProvider.provide(list)))
        ).id("AddedOperationsCard")
            .identifier("addedOperationsContainer")
    ).verticalGrow(ALWAYS)
        .id("AddedOperationsContainer");
  }

  private Node scrollableListContent() {
    QCheckBox[] chekBoxes = addedOperations.keySet().toArray(QCheckBox[]::new);
    // Each added checkbox is registered as it is built, so the registry holds the current render's
    // nodes before updatePosition runs.
    Arrays.stream(chekBoxes).forEach(qCheckBox -> qCheckBox.extract(node -> nodeRegistry.registerOperationNode(node)));
    return vbox(
        chekBoxes
    ).id("ScrollableListContent");
  }

  private Map<QCheckBox, OperationType> addedOperationsMap(final List<OperationType> operations) {
    LinkedHashMap<QCheckBox, OperationType> map = new LinkedHashMap<>();
    AtomicInteger index = new AtomicInteger(0);
    operations
        .forEach(operation -> map.put(operationCardView(operationNameProvider.getName(operation), index, "addedOperationCheckBox"), operation));

    return Collections.unmodifiableMap(map);
  }

  private QCheckBox operationCardView(final StringId label, final AtomicInteger index, final String identifierPrefix) {
    return checkBox(getString(label))
        .id("OperationCard")
        .identifier(identifierWithIndex(identifierPrefix, index));
  }

  private String identifierWithIndex(final String identifierPrefix, final AtomicInteger index) {
    // getAndIncrement numbers the checkboxes in call order. The counter is an AtomicInteger so the
    // caller's lambda can change it.
    return String.format("%s%d", identifierPrefix, index.getAndIncrement());
  }

  @Override
  public void onResizeCompleted() {
    // Takes a snapshot of the ticked types before asking for a refresh, because the checkboxes
    // that hold them are recreated on the next render.
    selectedToAdd = new LinkedList<>(selectedOperations(allOperations));
    selectedAdded = new LinkedList<>(selectedOperations(addedOperations));
    viewModel.refresh();
  }

  private void restoreSelection(final List<OperationType> selectedToAdd, final List<OperationType> selectedAdded) {
    restoreSelection(allOperations, selectedToAdd);
    restoreSelection(addedOperations, selectedAdded);
  }

  private void restoreSelection(final Map<QCheckBox, OperationType> operations, final List<OperationType> selected) {
    operations.forEach((qCheckBox, operationType) -> {
      // Matches by type, so if a type appears more than once on the right, every copy is ticked.
      // It only sets the selection and never clears it.
      if (selected.contains(operationType)) {
        qCheckBox.setSelected(true);
      }
    });
  }

  private void clearSelection() {
    // Emptying the remembered lists stops a later render from re-ticking operations that were just
    // moved.
    selectedToAdd.clear();
    selectedAdded.clear();
    allOperations.forEach((qCheckBox, ignored) -> qCheckBox.setSelected(false));
    addedOperations.forEach((qCheckBox, ignored) -> qCheckBox.setSelected(false));
  }

  @Override
  protected AddStepOperationsViewModel getViewModel() {
    return viewModel;
  }
}
