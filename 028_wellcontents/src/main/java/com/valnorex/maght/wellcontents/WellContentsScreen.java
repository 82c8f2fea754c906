/*
 * Builds the well contents screen: a card that draws the well filled with each plate content, next
 * to a scrollable, editable list of those contents in up to three sections (current dispense,
 * previously dispensed, initial). Every view state the view model emits rebuilds the whole content
 * view from scratch. Row edits, deletes and the add-content keyboard go straight to the view
 * model. ContentUpdated view events are passed to the callback given in initialized and shown as a
 * success snackbar. initialized must run before the screen is attached, and getRootView before the
 * first view state arrives, because handleViewState writes into the box that getRootView captures.
 * A scrolling counter is reset on each render and numbers the headers and rows as they are
 * registered with the scrolling manager.
 */
package com.valnorex.maght.wellcontents;

import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.utils.WellContentsData;
import com.valnorex.maght.coreui.navigation.BaseScreen;
import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.coreui.view.ExternalEvent;
import com.valnorex.maght.coreui.view.ViewEvent;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.colorpicker.PaletteColor;
import com.valnorex.maght.uicomponents.control.input.NumericInput;
import com.valnorex.maght.uicomponents.control.input.QInput;
import com.valnorex.maght.uicomponents.control.input.QInputGroup;
import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.control.input.TextInputControl;
import com.valnorex.maght.uicomponents.dialogs.keyboard.Keyboard;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent;
import com.valnorex.maght.uicomponents.dialogs.keyboard.activators.AllFieldsValidActivator;
import com.valnorex.maght.uicomponents.property.UniqueValueListener;
import com.valnorex.maght.uicomponents.scrolling.ScrollableListAccessorProvider;
import com.valnorex.maght.uicomponents.snackbars.Snackbar;
import com.valnorex.maght.uicomponents.stage.StageObserver;
import com.valnorex.maght.uicomponents.stage.StageResizeCompletedListener;
import com.valnorex.maght.uicomponents.view.protocol.WellView.WellContent;
import com.valnorex.maght.uicomponents.view.protocol.WellView.WellSizeConfig;
import com.valnorex.maght.wellcontents.change.PlateChangeData;
import com.valnorex.maght.wellcontents.events.ContentUpdated;
import com.valnorex.maght.wellcontents.events.external.WellContentsDataChanged;
import com.valnorex.maght.wellcontents.scrolling.WellContentsScrollingManager;
import com.valnorex.maght.wellcontents.scrolling.WellContentsScrollingTargetIndexCounter;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ContentDisplay;
import javafx.scene.layout.Priority;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.Nullable;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

import static com.valnorex.maght.core.utils.StreamUtils.concat;
import static com.valnorex.maght.coreui.texts.CoreStringId.ADD_REAGENTS;
import static com.valnorex.maght.uicomponents.Icons.ADD_CIRCLE_OUTLINE;
import static com.valnorex.maght.uicomponents.Icons.DELETE;
import static com.valnorex.maght.uicomponents.Icons.REPORT;
import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;
import static com.valnorex.maght.uicomponents.QButton.borderlessIconButton;
import static com.valnorex.maght.uicomponents.QButton.secondaryButton;
import static com.valnorex.maght.uicomponents.QCard.card;
import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QIcon.icon;
import static com.valnorex.maght.uicomponents.QLabel.body1;
import static com.valnorex.maght.uicomponents.QScrollableList.scrollableList;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static com.valnorex.maght.uicomponents.TextUtils.bindString;
import static com.valnorex.maght.uicomponents.TextUtils.concatenate;
import static com.valnorex.maght.uicomponents.colorpicker.ColorPicker.colorPicker;
import static com.valnorex.maght.uicomponents.control.input.NumericInput.numericInput;
import static com.valnorex.maght.uicomponents.control.input.QInput.inputField;
import static com.valnorex.maght.uicomponents.control.input.TextInput.textInput;
import static com.valnorex.maght.uicomponents.control.input.formatters.DefaultFormattingErrorHandler.defaultFormattingErrorHandler;
import static com.valnorex.maght.uicomponents.control.input.formatters.DefaultFormattingErrorHandler.formattingErrorHandler;
import static com.valnorex.maght.uicomponents.control.input.validator.DefaultValidationErrorHandler.defaultValidationErrorHandler;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.DefaultInputRepresentations.TEXT_FIELD;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.NumericRepresentation.numericRepresentation;
import static com.valnorex.maght.uicomponents.separator.QLabeledSeparator.labeledSeparator;
import static com.valnorex.maght.uicomponents.view.protocol.WellView.wellView;
import static com.valnorex.maght.wellcontents.WellContentsStringId.ADDED_REAGENTS;
import static com.valnorex.maght.wellcontents.WellContentsStringId.ADD_CONTENT;
import static com.valnorex.maght.wellcontents.WellContentsStringId.CONTENT_COLOR;
import static com.valnorex.maght.wellcontents.WellContentsStringId.CONTENT_NAME;
import static com.valnorex.maght.wellcontents.WellContentsStringId.INITIAL;
import static com.valnorex.maght.wellcontents.WellContentsStringId.WELL_CONTENTS;
import static java.lang.String.format;

/**
 * Prototype scope makes Spring create a new screen, with its own scrolling counter and captured
 * boxes, for each request. It listens for completed stage resizes only between onAttached and
 * onDetached.
 */
@Slf4j
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
@RequiredArgsConstructor
public class WellContentsScreen extends BaseScreen<WellContentsViewState> implements StageResizeCompletedListener {

    /**
     * Subtracted from the scene height to size the list viewport; for example, a 1080 pixel scene
     * gives a viewport of 1080 - 354 = 726 pixels.
     */
    private static final int CONTENT_WITHOUT_LIST_HEIGHT = 354;
    /**
     * Added to the volume header, the well card and every volume input when the view state is
     * overflown; otherwise an empty class name is passed.
     */
    private static final String OVERFLOWN_STYLE = "overflown";
    private static final String KEYBOARD_ID = "WellContentsScreenKeyboard";

    @Getter(AccessLevel.PROTECTED)
    private final WellContentsViewModel viewModel;

    private final WellContentsScrollingManager scrollingManager;

    /**
     * Owned by this screen and reset at the start of each render, so header and row ids are handed
     * out again from the start on every rebuild.
     */
    private final WellContentsScrollingTargetIndexCounter scrollingTargetIndexCounter = new WellContentsScrollingTargetIndexCounter();

    private final ScrollableListAccessorProvider scrollableListAccessorProvider;

    private final VolumeDataProvider volumeDataProvider;

    private final StageObserver wellContentsStageObserver;

    /**
     * Set only by initialized, so a ContentUpdated event before that call would hit a null field.
     */
    private Consumer<List<PlateContent>> onPlateContentsChanged;

    /**
     * Replaced on every render by the new body box that plateContentBody builds; handleViewState
     * then fills it with the scrollable list.
     */
    private QVBox contentsContainer;

    /**
     * Captured once in getRootView. It is the root whose children are swapped out on each view
     * state.
     */
    private QVBox contentView;

    /**
     * Hands the data to the view model and keeps the wrapped callback. It returns this so the call
     * can be chained after the bean is obtained.
     */
    public WellContentsScreen initialized(final WellContentsData wellContentsData, final Consumer<List<PlateContent>> onPlateContentsChanged) {
        viewModel.initialize(wellContentsData);
        this.onPlateContentsChanged = new UniqueValueListener(onPlateContentsChanged);
        return this;
    }

    @Override
    public Parent getRootView() {
        return vbox().extract(box -> contentView = box)
                .verticalGrow(Priority.ALWAYS)
                .stylesheet(WellContentsScreen.class, "/well-contents-styles.css");
    }

    @Override
    public void onAttached() {
        super.onAttached();

        // Every state from the view model goes through handleViewState, which rebuilds the screen.
        subscribeViewState(viewModel.getViewState(), this::handleViewState);

        wellContentsStageObserver.addStageResizeCompletedListener(this);
    }

    @Override
    public void onDetached() {
        // The listener is removed before the base class detaches, mirroring the order used in
        // onAttached.
        wellContentsStageObserver.removeStageResizeCompletedListener(this);

        super.onDetached();
    }

    @Override
    public void handleExternalEvent(@NonNull final ExternalEvent externalEvent) {
        // Only WellContentsDataChanged is handled; every other external event is ignored.
        if (externalEvent instanceof WellContentsDataChanged contentsDataChangedEvent) {
            log.info("WellContentsData change event received");

            viewModel.handleWellContentsDataChange(contentsDataChangedEvent.wellContentsData());
        }
    }

    @Override
    protected void handleViewEvent(@NonNull final ViewEvent viewEvent) {
        // The view model reports a saved change with ContentUpdated; the new contents go to the
        // owner's callback before the confirmation appears.
        if (viewEvent instanceof ContentUpdated contentUpdatedEvent) {
            onPlateContentsChanged.accept(contentUpdatedEvent.plateContents());

            Snackbar.snackbarSuccess(getString(WellContentsStringId.CONTENT_UPDATED_MESSAGE)).show();
        }
    }

    private void handleViewState(final WellContentsViewState viewState) {
        // The reset has to come before any node is built, because building headers and rows asks
        // the counter for ids.
        scrollingTargetIndexCounter.reset();

        // The scrolling manager learns what changed before the nodes are rebuilt. updatePosition
        // runs only after the new headers and rows have registered themselves.
        scrollingManager.handleChange(PlateChangeData.builder()
                .change(viewState.plateChange())
                .isDispenseStep(viewState.isDispenseStep())
                .areDispenseContentsEmpty(CollectionUtils.isEmpty(viewState.dispenseContents()))
                .build());

        // Building plateContentView assigns a new contentsContainer through extract, so the block
        // below always fills the box that was just built.
        contentView.getChildren().setAll(plateContentView(viewState));

        if (contentsContainer != null) {
            final ObservableList<Node> containerChildren = contentsContainer.getChildren();

            containerChildren.setAll(wellContentsView(viewState));
        }

        scrollingManager.updatePosition();
    }

    /**
     * The overflow flag is computed once here and shared by the header and the body.
     */
    private Node plateContentView(final WellContentsViewState viewState) {
        final boolean isOverflown = volumeDataProvider.isOverflown(viewState);

        return vbox(
                plateContentViewHeader(viewState, isOverflown),
                plateContentBody(viewState, isOverflown)
        )
                .verticalGrow(Priority.ALWAYS)
                .id("PlateContent");
    }

    private Node plateContentViewHeader(final WellContentsViewState viewState, final boolean isOverflown) {
        // The outer box puts the four column headers and the add button side by side; only the
        // volume column reflects the overflow state.
        return hbox(hbox(
                plateContentHeaderColumn(WELL_CONTENTS, "well-contents-header"),
                plateContentHeaderColumn(CONTENT_COLOR, "color-header"),
                plateContentHeaderColumn(CONTENT_NAME, "name-header"),
                plateContentHeaderColumn(CoreStringId.VOLUME, "volume-header")
                        .styleClasses(isOverflown ? OVERFLOWN_STYLE : "")
        )
                        .id("ColumnHeaders"),
                addContentButton(viewState)
        )
                .id("PlateContentHeader");
    }

    /**
     * The right-hand box starts empty. handleViewState fills it with the scrollable list once the
     * tree exists.
     */
    private Node plateContentBody(final WellContentsViewState viewState, final boolean isOverflown) {
        return hbox(
                wellViewCard(viewState, isOverflown),
                vbox().extract(box -> contentsContainer = box)
        )
                .id("PlateContentBody");
    }

    /**
     * The fixed sizes are in pixels and are passed straight to the well drawing.
     */
    private Node wellViewCard(final WellContentsViewState viewState, final boolean isOverflown) {
        final WellSizeConfig wellSizeConfig = WellSizeConfig.builder()
                .wellHeight(328)
                .wellWidth(90)
                .borderWidth(3)
                .borderRadius(30)
                .build();

        final Integer maxVolume = viewState.maxVolume();
        final boolean isDispenseStep = viewState.isDispenseStep();
        final boolean isReusingPlate = viewState.isReusingPlate();

        final List<PlateContent> initialContents = viewState.initialContents();
        final List<PlateContent> contents = viewState.dispenseContents();
        final List<PlateContent> previousDispenseContents = viewState.previousDispenseContents();

        // Layers are stacked in the order initial, previously dispensed, current. The disabled
        // flags match the sectionView calls, so a layer is greyed out exactly when its list
        // section is disabled. On a dispense step only the current layer is active; otherwise only
        // current and, unless the plate is reused, initial stay active.
        final List<WellContent> mappedContent = concat(
                wellContents(initialContents, isReusingPlate || isDispenseStep, maxVolume),
                wellContents(previousDispenseContents, isDispenseStep, maxVolume),
                wellContents(contents, !isDispenseStep, maxVolume)
        ).toList();

        final boolean isUndefined = viewState.isUndefinedPlateType();

        // The label reads total over maximum followed by the microliter unit; for example, a total
        // of 150 with a maximum of 300 gives "150/300 " and the unit. For an undefined plate type
        // the maximum is shown as "-".
        return card(
                QLabel.input(
                        concatenate(
                                bindString(format("%d/%s ", volumeDataProvider.totalVolume(viewState), isUndefined ? "-" : maxVolume)),
                                getString(CoreStringId.UNIT_MICROLITERS)
                        )
                )
                        .identifier("totalContentVolumeLabel")
                        .styleClasses("total-content-volume-label"),
                wellView(wellSizeConfig, mappedContent)
                        .undefined(isUndefined)
        )
                .id("WellViewCard")
                .verticalGrow(Priority.ALWAYS)
                .identifier(isOverflown ? "errorStateWellViewContainer" : "wellViewContainer")
                .styleClasses(isOverflown ? OVERFLOWN_STYLE : "in-limit");
    }

    /**
     * Each content becomes a fill fraction of the maximum volume; for example, 75 with a maximum
     * of 300 gives 0.25. The color is looked up from the stored hex string.
     */
    private Stream<WellContent> wellContents(final List<PlateContent> contents, final boolean disabled, final Integer maxVolume) {
        return contents.stream()
                .map(content -> new WellContent(
                        (double) content.volume() / (maxVolume == null ? 0 : maxVolume),
                        PaletteColor.getPaletteColorFromHex(content.color()),
                        disabled
                ));
    }

    /**
     * Sections are stacked top to bottom: current dispense, previously dispensed, initial. Each
     * new scrollable list is attached to the scrolling manager, and its viewport height follows
     * the current scene height.
     */
    private Node wellContentsView(final WellContentsViewState viewState) {
        final List<PlateContent> initialContents = viewState.initialContents();
        final List<PlateContent> dispenseContents = viewState.dispenseContents();
        final List<PlateContent> previousDispenseContents = viewState.previousDispenseContents();

        final boolean isDispenseStep = viewState.isDispenseStep();
        final boolean isReusingPlate = viewState.isReusingPlate();

        // The dispense and previously dispensed sections share this label and identifier, because
        // they are shown under a single header.
        final StringId addLabel = isDispenseStep ? ADD_REAGENTS : ADDED_REAGENTS;

        final String identifier = isDispenseStep ? "dispense" : "dispensed";

        // Without a dispense step and with no dispense or previously dispensed contents, the
        // initial section is the only one shown, so its header is dropped.
        final boolean shouldShowInitialHeader = isDispenseStep || !dispenseContents.isEmpty() || !previousDispenseContents.isEmpty();

        // The current section always shows its header, while the previous section shows one only
        // when the current section is empty, so the two appear as one block. Offsetting current
        // row ids by the previous section's size numbers the block without gaps. With 2 current
        // and 3 previous items, ids run 4, 3 then 2, 1, 0.
        return scrollableList(
                vbox(
                        sectionView(addLabel, viewState, dispenseContents, !isDispenseStep, true, previousDispenseContents.size(), identifier),
                        sectionView(addLabel, viewState, previousDispenseContents, isDispenseStep, CollectionUtils.isEmpty(dispenseContents), 0, identifier),
                        sectionView(INITIAL, viewState, initialContents, isReusingPlate || isDispenseStep, shouldShowInitialHeader, 0, "initial")
                )
                        .id("WellContentsView")
                        .styleClasses(shouldShowInitialHeader ? "" : "without-initial-header")
        )
                .extractScrollableList(list -> scrollingManager.attachList(scrollableListAccessorProvider.provide(list)))
                .setViewportHeight(wellContentsStageObserver.getSceneHeightAsInt() - CONTENT_WITHOUT_LIST_HEIGHT)
                .setViewportWidth(858)
                .id("WellContentsViewScrollable");
    }

    /**
     * Returns nothing visible when contents is null or empty, so empty sections take no space and
     * register no nodes. initialContentIndex only shifts the row identifiers; each row's edit
     * index stays its position within this section's own list.
     */
    private Node sectionView(final StringId label,
                             final WellContentsViewState viewState,
                             final List<PlateContent> contents,
                             final boolean shouldBeDisabled,
                             final boolean shouldShowHeader,
                             final int initialContentIndex,
                             final String identifierLabel) {
        final int contentsSize = contents.size();

        // Rows are emitted in reverse list order, so the last content appears at the top; with
        // three items the order is indices 2, 1, 0.
        return conditionalNode(
                !CollectionUtils.isEmpty(contents),
                () -> vbox(
                        conditionalNode(
                                shouldShowHeader,
                                () -> plateContentHeaderColumn(label, "section-header")
                                        .identifier(identifierLabel.concat("ContentHeaderLabel"))
                                        .extract(header -> scrollingManager.registerNode(scrollingTargetIndexCounter.getHeaderId(), header))
                        ),
                        vbox(
                                IntStream.range(0, contentsSize)
                                        .map(index -> contentsSize - index - 1)
                                        .mapToObj(index -> wellContentView(contents.get(index), index, viewState, shouldBeDisabled)
                                                .identifier(format("%sContentContainer%s", identifierLabel, initialContentIndex + index))
                                        )
                                        .toArray(Node[]::new)
                        )
                                .styleClasses("section-body")
                )
                        .styleClasses("section-view")
        );
    }

    /**
     * The name and volume inputs share one input group, so they share one on-screen keyboard.
     * Edits are sent to the view model by this section-local index, while deletes pass the content
     * object itself.
     */
    private QHBox wellContentView(final PlateContent plateContent,
                                  final int contentIndex,
                                  final WellContentsViewState viewState,
                                  final boolean shouldBeDisabled) {
        final QInputGroup group = new QInputGroup();

        final TextInput nameInput = baseContentNameInput()
                .text(plateContent.name())
                .withListener(name -> {
                    log.info("Plate content name has been updated");

                    viewModel.updateContentName(contentIndex, name);
                })
                .inGroup(group);

        final TextInput volumeInput = baseContentVolumeInput(viewState, plateContent)
                .value(plateContent.volume())
                .withNumberListener(number -> {
                    log.info("Plate content volume has been updated");

                    // intValue drops any fraction; for example, 12.7 is sent as 12.
                    viewModel.updateContentVolume(contentIndex, number.intValue());
                })
                .inGroup(group);

        // The action key is tied to every control in this row's group, and the numeric dot key
        // gets its own activator.
        group.keyboard(keyboard -> setupBaseKeyboard(keyboard)
                .withActivator(KeyboardEvent.EventCode.CODE_ACTION, new AllFieldsValidActivator(group.getInputControls()))
                .withActivator(KeyboardEvent.EventCode.CODE_DOT_NUMERIC, new WellContentNumericSeparatorActivator()));

        // Recomputed per row from the same view state, so every row's volume input shows the same
        // overflow state as the card.
        final boolean isOverflown = volumeDataProvider.isOverflown(viewState);

        return hbox(
                hbox(
                        colorPicker(PaletteColor.getPaletteColorFromHex(plateContent.color()))
                                .withListener(activeItem -> viewModel.updateContentColor(contentIndex, activeItem))
                                .identifier("contentColorPickerButton"),
                        inputField(nameInput)
                                .styleClass("reagent-name-input")
                                .identifier("contentNameInput"),
                        inputField(volumeInput)
                                .trailing((status, control) -> body1(getString(CoreStringId.UNIT_MICROLITERS))
                                        .styleClasses("q-input-managed-field-text", "unit-suffix"))
                                .styleClass("reagent-volume-input", isOverflown ? OVERFLOWN_STYLE : "")
                                .extract(input -> {
                                    // The warning icon is added only in the overflown state;
                                    // otherwise the input has no leading graphic.
                                    if (isOverflown) {
                                        input.leading(icon(REPORT)
                                                .styleClasses("report-leading-icon")
                                                .identifier("warningIcon")
                                        );
                                    }
                                })
                                .identifier(isOverflown ? "errorStateContentVolumeInput" : "contentVolumeInput")
                )
                        .styleClasses("fields-view"),
                borderlessIconButton(
                        DELETE,
                        ignored -> {
                            log.info("Reagent delete button clicked");

                            // Deletion passes the content object rather than its index.
                            viewModel.deletePlateContent(plateContent);
                        }
                )
                        .styleClasses("delete-button")
                        .identifier("deleteContentButton")
        )
                .extract(content -> scrollingManager.registerNode(scrollingTargetIndexCounter.getContentId(), content))
                .disabled(shouldBeDisabled);
    }

    /**
     * Shared by the column headers and the section headers, so both use the same separator look
     * plus their own style class.
     */
    private QHBox plateContentHeaderColumn(final StringId labelId, final String styleClass) {
        return labeledSeparator(getString(labelId))
                .withLabelStyle("header-input")
                .styleClasses(styleClass, "header-column");
    }

    /**
     * Each click builds a new, empty name and volume pair in its own group. The content is added
     * only from the keyboard's click listener, which reads both fields at that moment. The button
     * is disabled when the plate is reused.
     */
    private Node addContentButton(final WellContentsViewState viewState) {
        return secondaryButton(
                getString(ADD_CONTENT),
                ignored -> {
                    log.info("Add content button clicked");

                    final QInputGroup group = new QInputGroup();

                    final TextInput nameInputControl = baseContentNameInput()
                            .withListener(ignored1 -> log.info("Name updated"))
                            .inGroup(group);

                    // A null target excludes nothing, so the limit base counts every existing
                    // content. The cast restores the NumericInput type needed to read the integer
                    // value later.
                    final NumericInput volumeInputControl = (NumericInput) baseContentVolumeInput(viewState, null)
                            .withNumberListener(ignored1 -> log.info("Volume updated"))
                            .inGroup(group);

                    group.keyboard(keyboard -> setupBaseKeyboard(keyboard)
                            .withActivator(KeyboardEvent.EventCode.CODE_ACTION, new AllFieldsValidActivator(List.of(nameInputControl, volumeInputControl)))
                            .withActivator(KeyboardEvent.EventCode.CODE_DOT_NUMERIC, new WellContentNumericSeparatorActivator())
                            .onClickListener(new NewWellContentClickListener(() -> {
                                log.info("Adding new reagent");

                                // The values are read when the listener fires, not when the button
                                // is clicked, so they reflect what was typed.
                                viewModel.addPlateContent(nameInputControl.getText(), volumeInputControl.getIntValue());
                            }))
                    );

                    // Puts the name field into editing right away, which brings up the group's
                    // keyboard.
                    nameInputControl.edit();
                }
        )
                .graphic(icon(ADD_CIRCLE_OUTLINE))
                .contentDisplay(ContentDisplay.LEFT)
                .disabled(viewState.isReusingPlate())
                .identifier("addContentButton")
                .id("AddContentButton");
    }

    /**
     * Name fields are required and capped at 45 characters. Order 1 places the name before the
     * volume field, which uses order 2.
     */
    private TextInput baseContentNameInput() {
        return textInput()
                .label(getString(CONTENT_NAME))
                .representation(TEXT_FIELD)
                .required(true)
                .charLimit(45)
                .validationHandler(defaultValidationErrorHandler().withFieldRequiredHandler())
                .formattingErrorHandler(defaultFormattingErrorHandler())
                .order(1);
    }

    /**
     * Builds the volume field so that it limits the sum of all contents rather than this value
     * alone. The base is the total of every other content. With contents of 100, 50 and 30,
     * editing the 50 row gives a base of 130, so with a maximum of 300 the formatter receives base
     * 130 and maximum 300. When there is no maximum, no limit or formatter is added.
     */
    private NumericInput baseContentVolumeInput(final WellContentsViewState viewState, @Nullable final PlateContent targetContent) {
        final Integer maxVolume = viewState.maxVolume();

        final String warningInputStyleClass = "warning-input";

        // The filter compares references, so a different content with the same values still counts
        // toward the base.
        final int baseContentVolume = concat(
                viewState.dispenseContents().stream(),
                viewState.previousDispenseContents().stream(),
                viewState.initialContents().stream()
        )
                .filter(content -> content != targetContent)
                .mapToInt(PlateContent::volume)
                .sum();

        return (NumericInput) numericInput()
                .label(getString(CoreStringId.VOLUME))
                .required(true)
                .validationHandler(defaultValidationErrorHandler().withFieldRequiredHandler())
                .charLimit(4)
                .<Double>formattingErrorHandler(
                        formattingErrorHandler()
                                .withErrorHandler(MaxContentVolumeReachedException.class, (input, control, exception) -> {
                                            final List<String> styleClasses = getStyleClasses(control);

                                            // Style class lists accept duplicates, so the check
                                            // keeps a single entry; a single remove in the success
                                            // handler then clears it completely. Returning true
                                            // marks the exception as handled.
                                            if (!styleClasses.contains(warningInputStyleClass)) {
                                                styleClasses.add(warningInputStyleClass);
                                            }

                                            return true;
                                        }
                                )
                                .withSuccessHandler((input, control) -> getStyleClasses(control).remove(warningInputStyleClass))
                )
                .representation(
                        numericRepresentation()
                                .withLimitBase(baseContentVolume)
                                .unit(getString(CoreStringId.UNIT_MICROLITERS))
                                .controlModifier(QInput::autoFormatted)
                                .extract(representation -> {
                                    // The limit is applied only when the plate defines a maximum.
                                    if (maxVolume != null) {
                                        representation.withLimit(maxVolume);
                                    }
                                })
                )
                .order(2)
                .extract(input -> {
                    // Without a maximum volume the field gets no max-content formatter, so no
                    // MaxContentVolumeReachedException can reach the handler above.
                    if (maxVolume != null) {
                        input.withFormatter(new MaxContentVolumeFieldFormatter(baseContentVolume, maxVolume));
                    }
                });
    }

    /**
     * Returns the live style class list of the control's view, so the handlers above change its
     * styling in place.
     */
    private List<String> getStyleClasses(final TextInputControl inputControl) {
        return inputControl.getView().getStyleClass();
    }

    /**
     * Both the row keyboards and the add-content keyboard get the same id and stylesheet here.
     */
    private Keyboard setupBaseKeyboard(final Keyboard keyboard) {
        return keyboard.id(KEYBOARD_ID)
                .stylesheet(WellContentsScreen.class.getResource("/well-contents-keyboard-styles.css"));
    }

    @Override
    public void onResizeCompleted() {
        // Asks the view model to refresh so that the next render sizes the list viewport from the
        // new scene height.
        viewModel.refresh();
    }
}
