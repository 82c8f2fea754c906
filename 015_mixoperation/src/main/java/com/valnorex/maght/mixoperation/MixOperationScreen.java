/*
 * A JavaFX screen for editing one mix operation, built as a prototype-scoped Spring component so
 * each operation card gets its own instance and view model. The caller hands the operation, plate
 * data and a change handler to the view model through initialized. On attach, the screen
 * subscribes to the view model's state and rebuilds the whole card on every emission. Every user
 * edit goes back to the view model by suboperation index rather than changing the operation
 * directly. A new state then redraws the card. A frequency-range provider decides whether each
 * suboperation's frequency fits its position and plate, and that result colours the card and marks
 * the frequency fields in error.
 */
package com.valnorex.maght.mixoperation;

import com.valnorex.maght.configuration.protocol.calculator.MixingFrequencyRange;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixOperation;
import com.valnorex.maght.configuration.protocol.config.context.operations.MixSuboperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.Frequency;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateData;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedMixingFrequency;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedPrepCoverPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedWaitPrepCoverTipPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.WaitMagnetPosition;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.Position;
import com.valnorex.maght.coreui.navigation.BaseScreen;
import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.uicomponents.IconStyleProvider;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.control.input.NumericInput;
import com.valnorex.maght.uicomponents.control.input.QInput;
import com.valnorex.maght.uicomponents.control.input.QInputGroup;
import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.control.input.validator.MaxValueValidator;
import com.valnorex.maght.uicomponents.control.input.validator.MinValueValidator;
import com.valnorex.maght.uicomponents.control.input.validator.RangeValidator;
import com.valnorex.maght.uicomponents.control.options.OptionItem;
import com.valnorex.maght.uicomponents.dialogs.keyboard.activators.AllFieldsValidActivator;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.Priority;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

import static com.valnorex.maght.configuration.protocol.config.context.utils.Frequency.customFrequency;
import static com.valnorex.maght.configuration.protocol.config.context.utils.Frequency.predefinedFrequency;
import static com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition.customPosition;
import static com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition.predefinedPosition;
import static com.valnorex.maght.configuration.protocol.config.context.utils.WaitMagnetPosition.customPosition;
import static com.valnorex.maght.configuration.protocol.config.context.utils.WaitMagnetPosition.predefinedPosition;
import static com.valnorex.maght.coreui.texts.CoreStringId.BOTTOM;
import static com.valnorex.maght.coreui.texts.CoreStringId.DUPLICATE_OPERATION;
import static com.valnorex.maght.coreui.texts.CoreStringId.FREQUENCY_HIGH;
import static com.valnorex.maght.coreui.texts.CoreStringId.FREQUENCY_LOW;
import static com.valnorex.maght.coreui.texts.CoreStringId.FREQUENCY_MEDIUM;
import static com.valnorex.maght.coreui.texts.CoreStringId.FREQUENCY_PAUSE;
import static com.valnorex.maght.coreui.texts.CoreStringId.LOOP;
import static com.valnorex.maght.coreui.texts.CoreStringId.PERCENTAGE_OF_MIXING_COLUMN;
import static com.valnorex.maght.coreui.texts.CoreStringId.TOP;
import static com.valnorex.maght.coreui.texts.CoreStringId.UNIT_HERTZ;
import static com.valnorex.maght.coreui.texts.CoreStringId.UNIT_PERCENTAGE;
import static com.valnorex.maght.coreui.texts.CoreStringId.VALUE_UNIT;
import static com.valnorex.maght.uicomponents.Icons.BLOCK;
import static com.valnorex.maght.uicomponents.Icons.CHECK_CIRCLE;
import static com.valnorex.maght.uicomponents.Icons.DELETE;
import static com.valnorex.maght.uicomponents.Icons.DUPLICATE;
import static com.valnorex.maght.uicomponents.Icons.POSITION_DOWN;
import static com.valnorex.maght.uicomponents.Icons.POSITION_UP;
import static com.valnorex.maght.uicomponents.Icons.POSITION_UP_DOWN;
import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;
import static com.valnorex.maght.uicomponents.QButton.borderlessIconButton;
import static com.valnorex.maght.uicomponents.QButton.secondaryButton;
import static com.valnorex.maght.uicomponents.QCard.card;
import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QIcon.icon;
import static com.valnorex.maght.uicomponents.QLabel.body1;
import static com.valnorex.maght.uicomponents.QLabel.coloredLabel;
import static com.valnorex.maght.uicomponents.QLabel.header4;
import static com.valnorex.maght.uicomponents.QRegion.region;
import static com.valnorex.maght.uicomponents.QStackPane.stackPane;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static com.valnorex.maght.uicomponents.control.input.NumericInput.numericInput;
import static com.valnorex.maght.uicomponents.control.input.QInput.inputField;
import static com.valnorex.maght.uicomponents.control.input.QInputGroup.inputGroup;
import static com.valnorex.maght.uicomponents.control.input.SingleChoiceCustomizableDropdown.dropdownItem;
import static com.valnorex.maght.uicomponents.control.input.SingleChoiceCustomizableDropdown.singleChoiceCustomizableDropdown;
import static com.valnorex.maght.uicomponents.control.input.validator.DefaultValidationErrorHandler.defaultValidationErrorHandler;
import static com.valnorex.maght.uicomponents.control.options.MoreOptionsMenu.optionsMenuSmall;
import static com.valnorex.maght.uicomponents.control.radio.QToggleSwitch.toggleSwitch;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.ButtonActivator.DISABLED;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent.EventCode.CODE_ACTION;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent.EventCode.CODE_DOT_NUMERIC;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.NumericRepresentation.numericRepresentation;
import static com.valnorex.maght.uicomponents.frequencypicker.QFrequencyPicker.frequencyPicker;
import static com.valnorex.maght.uicomponents.loop.QLoop.looper;

@Slf4j
@Component
@Scope("prototype")
@RequiredArgsConstructor
public class MixOperationScreen extends BaseScreen<MixOperationViewState> {

    /**
     * Protected getter generated by Lombok, so BaseScreen can reach the view model. Every listener
     * on this screen forwards its edit here.
     */
    @Getter(AccessLevel.PROTECTED)
    private final MixOperationViewModel viewModel;
    /**
     * Gives the frequency range allowed for a position and plate, and checks frequencies against
     * it. Used both for card-wide colouring and for each frequency dropdown.
     */
    private final MixingFrequencyRangeDataProvider frequencyRangeDataProvider;
    /**
     * Set by getRootView through extract. It stays null until the root view is built, so a view
     * state must not arrive before getRootView has run.
     */
    private QVBox operationCard;
    /**
     * Top layer of the stack that holds the optional disabled label and the options menu. It is
     * restyled together with the background so both show the same range state.
     */
    private QHBox optionMenuContainer;
    /**
     * Replaced on every render, because footer() creates a new box and captures it here.
     * handleViewState fills it only after footer() has run for that render.
     */
    private QHBox loopBox;
    /**
     * Bottom layer of the stack. Its style class switches between in-range and incompatible
     * frequency, and it is greyed out when the operation is disabled.
     */
    private QHBox backgroundCard;

    /**
     * Passes the inputs to the view model and returns this, so the call can be chained right after
     * a new prototype instance is obtained.
     */
    public MixOperationScreen initialized(MixChangesHandler mixChangesHandler, MixOperation mixOperation, PlateData plateData) {
        viewModel.initialize(mixChangesHandler, mixOperation, plateData);
        return this;
    }

    public Parent getRootView() {
        // Stacks three layers, from bottom to top: background, operation card and options menu
        // container. extract stores each created node in its field, which is why the rendering
        // methods can fill these containers later.
        return stackPane(
                hbox().id("BackgroundCard").extract(card -> backgroundCard = (QHBox) card),
                card().id("MixOperationCard").extract(card -> operationCard = (QVBox) card),
                hbox().extract(box -> optionMenuContainer = (QHBox) box).id("MixOptionsMenuContainer")
        ).id("MixOperationScreen").stylesheet(MixOperationScreen.class, "/mix-operation-styles.css");
    }

    @Override
    public void onAttached() {
        // The base class runs its attach logic before the subscription, so rendering starts only
        // once the screen is attached.
        super.onAttached();
        // Each emitted state is routed to handleViewState, which rebuilds rather than patches the
        // UI.
        subscribeViewState(viewModel.getViewState(), this::handleViewState);
    }

    /**
     * Redraws the card from scratch for one state. The range check and the enabled flag are
     * computed once and reused for the background, the card and the menu container.
     */
    private void handleViewState(MixOperationViewState viewState) {
        var operation = viewState.operation();
        var areAllMixingFrequenciesInRange = frequencyRangeDataProvider.areAllMixingFrequenciesInRange(operation, viewState.plateData());
        var isOperationDisabled = !operation.isEnabled();
        // Uses the same style class names as the menu container below, so both layers agree on
        // whether every frequency is in range.
        backgroundCard
                .styleClasses(areAllMixingFrequenciesInRange ? "in-range-frequency" : "incompatible-frequency")
                .disabled(isOperationDisabled);
        // Arguments are evaluated left to right, so footer(operation) creates and captures a new
        // loopBox before the check below fills it.
        operationCard
                .disabled(isOperationDisabled)
                .getChildren().setAll(header(), content(viewState), footer(operation));
        // conditionalNode adds the disabled-operation label only while the operation is disabled.
        // The options menu is always added.
        optionMenuContainer
                .styleClasses(areAllMixingFrequenciesInRange ? "in-range-frequency" : "incompatible-frequency")
                .getChildren().setAll(conditionalNode(isOperationDisabled, this::disabledOperationLabel), optionsMenu(operation));
        // The loop counter is shown only when there are at least two suboperations. With one
        // suboperation the new loopBox from footer() stays empty.
        if (operation.suboperationsListSize() > 1) {
            loopBox.getChildren().setAll(displayLoopBox(operation));
        }

    }

    /**
     * Builds one row per suboperation, in list order. The position of each row becomes the index
     * that its listeners later pass to the view model.
     */
    private Node content(MixOperationViewState viewState) {
        var operation = viewState.operation();
        // An AtomicInteger lets the stream lambda advance a counter. getAndIncrement hands out 0,
        // 1, 2 and so on, matching list order.
        var index = new AtomicInteger();
        var suboperations = operation.suboperations();
        var plateData = viewState.plateData();
        // The row type depends on the list size. With one suboperation, its row has no delete
        // button. With three, rows 0, 1 and 2 each get a delete button wired to their own index.
        return vbox(suboperations.stream()
                .map(suboperation -> suboperations.size() > 1 ? multipleSuboperationView(operation, suboperation, index.getAndIncrement(), plateData) : suboperationView(operation, suboperation, index.getAndIncrement(), plateData))
                .toArray(Node[]::new)).id("MixOperationContent");
    }

    /**
     * A row with duration, frequency and position inputs only, used when the operation has a
     * single suboperation.
     */
    private Node suboperationView(MixOperation operation, MixSuboperation suboperation, final int index, PlateData plateData) {
        return hbox(
                durationInput(suboperation, index),
                frequencyInput(operation, suboperation, index, plateData),
                positionInput(suboperation, index)
        ).styleClasses("suboperation-view").identifier("suboperationContainer" + index);
    }

    /**
     * The same row as suboperationView. A growing spacer pushes the delete button to the far right
     * edge.
     */
    private Node multipleSuboperationView(MixOperation operation, MixSuboperation suboperation, final int index, PlateData plateData) {
        return hbox(
                durationInput(suboperation, index),
                frequencyInput(operation, suboperation, index, plateData),
                positionInput(suboperation, index),
                region().horizontalGrow(Priority.ALWAYS),
                suboperationRightButtons(index)
        ).styleClasses("suboperation-view").identifier("suboperationContainer" + index);
    }

    /**
     * Title row. The spacer after the title takes up the remaining width.
     */
    private Node header() {
        return hbox(
                header4(getString(CoreStringId.MIX)).id("MixOperationTitle"),
                region().horizontalGrow(Priority.ALWAYS)
        ).id("MixOperationHeader");
    }

    /**
     * Footer with the magnet-mixing switch, a placeholder box for the loop counter, and the button
     * that adds a suboperation.
     */
    private Node footer(MixOperation operation) {
        return vbox(
                hbox(
                        toggleSwitch(getString(CoreStringId.MAGMIXING))
                                .selected(operation.magnetsIn())
                                .withListener(isSelected -> {
                                    // The switch starts from operation.magnetsIn(). Each toggle is
                                    // sent to the view model, which emits the state the screen
                                    // redraws from.
                                    log.info("Magnets in selected to {}", isSelected);
                                    viewModel.updateMagnetsIn(isSelected);
                                })
                                .identifier("magnetsInSwitch"),
                        region().styleClasses("footer-loop-spacer"),
                        hbox().extract(box -> loopBox = (QHBox) box),
                        region().horizontalGrow(Priority.ALWAYS),
                        secondaryButton(getString(MixOperationStringId.ADD_MIX), event -> {
                            // Adding a suboperation only asks the view model. The new row appears
                            // when the resulting state triggers a redraw.
                            log.info("Add mix button clicked");
                            this.viewModel.addSuboperation();
                        }).id("AddMixSuboperationButton")
                                .identifier("suboperationAddMixButton")
                ).id("OperationFooter")
        ).horizontalGrow(Priority.ALWAYS).id("BorderOperationFooter");
    }

    /**
     * Builds the loop counter field in its own input group. The keyboard's dot key is disabled, so
     * only whole numbers can be entered.
     */
    private QHBox displayLoopBox(MixOperation loopOperation) {
        QInputGroup loopGroup = inputGroup()
                .keyboard(keyboard -> keyboard.withActivator(CODE_DOT_NUMERIC, DISABLED));
        return looper(looperNumericInput(loopOperation.loopCounter(), LOOP, loopGroup)
                .withNumberListener(number -> {
                    // The entered number is truncated with intValue before it reaches the view
                    // model.
                    log.info("Loop counter value changed to {}", number);
                    viewModel.updateLoopCounter(number.intValue());
                })).styleClasses("loop-box");
    }

    /**
     * Minutes and seconds share one input group. Both fields therefore use the same keyboard
     * configuration, with the decimal dot turned off.
     */
    private Node durationInput(MixSuboperation suboperation, final int index) {
        var durationGroup = inputGroup()
                .keyboard(keyboard -> keyboard.withActivator(CODE_DOT_NUMERIC, DISABLED));
        return hbox(
                minutesInput(suboperation, durationGroup, index),
                header4(getString(MixOperationStringId.DURATION_SEPARATOR)).styleClasses("duration-separator"),
                secondsInput(suboperation, durationGroup, index)
        ).styleClasses("duration-input");
    }

    /**
     * Minutes accept 0 to 999. The representation range, the validator and the three-character
     * limit all enforce the same bound.
     */
    private QInput minutesInput(MixSuboperation operation, QInputGroup durationGroup, final int index) {
        // On edit, a field still holding 0 is emptied first. On save, empty text becomes "0". So a
        // user who clears the field and saves stores 0 minutes, not an empty value.
        return inputField(numericInput()
                .value(operation.minutes())
                .withNumberListener(minutes -> viewModel.updateDurationMinutes(index, minutes.intValue()))
                .representation(numericRepresentation()
                        .inputValueModifier(input -> clearDefaultValue(input, 0))
                        .inRange(0.0, 999.0))
                .label(getString(MixOperationStringId.MINUTES))
                .charLimit(3)
                .onSaveFormatter(text -> StringUtils.hasLength(text) ? text : String.valueOf(0))
                .withValidator(new RangeValidator(0.0F, 999.0F))
                .inGroup(durationGroup)
        ).styleClass("minutes-input").identifier("suboperationMinutesInput");
    }

    /**
     * Same pattern as minutesInput, but limited to 0–59 and two characters, so seconds cannot
     * spill into a full minute.
     */
    private QInput secondsInput(MixSuboperation operation, QInputGroup durationGroup, final int index) {
        return inputField(numericInput()
                .value(operation.seconds())
                .withNumberListener(seconds -> viewModel.updateDurationSeconds(index, seconds.intValue()))
                .representation(numericRepresentation()
                        .inputValueModifier(input -> clearDefaultValue(input, 0))
                        .inRange(0.0, 59.0))
                .label(getString(MixOperationStringId.SECONDS))
                .charLimit(2)
                .onSaveFormatter(text -> StringUtils.hasLength(text) ? text : String.valueOf(0))
                .withValidator(new RangeValidator(0.0F, 59.0F))
                .inGroup(durationGroup)
        ).styleClass("seconds-input").identifier("suboperationSecondsInput");
    }

    // Empties the field while it still holds the default value, so typing replaces it
    private TextInput clearDefaultValue(TextInput input, int defaultValue) {
        // The cast assumes the modifier is only attached to numeric inputs, as both duration
        // fields here are. Only the integer value is compared, so a field holding 0 is emptied.
        var numericInput = (NumericInput) input;
        if (numericInput.getIntValue() == defaultValue) {
            // Empties the text instead of replacing the value, so the first digit typed is not
            // appended to the leading 0.
            input.text("");
        }
        // Returns the same input, as the inputValueModifier callback expects.
        return input;
    }

    /**
     * The allowed range is computed from this suboperation's position and the plate. The custom
     * picker opened from this dropdown keeps using that range until the next redraw.
     */
    private Node frequencyInput(MixOperation mixOperation, MixSuboperation suboperation, final int index, PlateData plateData) {
        // A position change produces a new state and a redraw, which recomputes this range for the
        // new position.
        MixingFrequencyRange mixingFrequencyRange = frequencyRangeDataProvider.getMixingFrequencyRange(suboperation.position(), plateData);
        return singleChoiceCustomizableDropdown(getString(CoreStringId.FREQUENCY), List.of(
                        dropdownItem(getString(FREQUENCY_HIGH), predefinedFrequency(PredefinedMixingFrequency.HIGH)),
                        dropdownItem(getString(FREQUENCY_MEDIUM), predefinedFrequency(PredefinedMixingFrequency.MEDIUM)),
                        dropdownItem(getString(FREQUENCY_LOW), predefinedFrequency(PredefinedMixingFrequency.LOW)),
                        dropdownItem(getString(FREQUENCY_PAUSE), predefinedFrequency(PredefinedMixingFrequency.PAUSE))
                )).value(suboperation.frequency())
                .withListener(freq -> {
                    log.info("Selected predefined frequency");
                    // The chosen predefined frequency is stored for this suboperation's index.
                    viewModel.updateFrequency(index, freq);
                })
                .withValueProvider(frequency -> onCustomFrequencySelected(index, frequency, mixingFrequencyRange))
                .withErrorState(!frequencyRangeDataProvider.isMixingFrequencyInRange(mixOperation, suboperation.frequency(), mixingFrequencyRange))
                .withLabelProvider(freq -> getString(VALUE_UNIT, freq.asCustom(), getString(UNIT_HERTZ).get()))
                .customOptionPosition(3)
                .leading(dropdownIconWrapper(Icons.FREQUENCY))
                .styleClass("frequency-input").identifier("suboperationFrequencyInput");
    }

    /**
     * Chooses which position editor to show. A paused suboperation gets the magnet wait-position
     * dropdown instead of the prep cover position.
     */
    private Node positionInput(MixSuboperation suboperation, final int index) {
        String fieldStyleClass = "position-input";
        // The PAUSE check comes first, so a paused suboperation never shows the top and bottom
        // inputs, even if its prep cover position is custom.
        if (suboperation.frequency().isPredefinedValue(PredefinedMixingFrequency.PAUSE)) {
            return hbox(magnetPositionDropdown(suboperation, index)).styleClasses(fieldStyleClass);
        }
        PrepCoverPosition position = suboperation.position();
        // With a custom position, the top and bottom percentage fields are shown inline next to
        // the dropdown.
        if (position.isCustomAvailable()) {
            // One group for top and bottom, with the decimal dot disabled, so both hold whole
            // percentages.
            var positionGroup = inputGroup().keyboard(keyboard -> keyboard.withActivator(CODE_DOT_NUMERIC, DISABLED));
            var positionAsCustom = position.asCustom();
            var positionTopInput = topPercentageInput(positionAsCustom.top(), positionGroup);
            var positionBottomInput = bottomPercentageInput(positionAsCustom.bottom(), positionGroup);
            // The validators are cross-linked. The top value's lower limit is the bottom field's
            // current number, and the bottom value's upper limit is the top field's. For example,
            // with bottom at 40, a top of 30 fails.
            positionTopInput.withValidator(new MinValueValidator(positionBottomInput.getNumberProperty()));
            // Together with the fixed ranges, top 1–100 and bottom 0–99, this keeps bottom no
            // greater than top.
            positionBottomInput.withValidator(new MaxValueValidator(positionTopInput.getNumberProperty()));
            return hbox(
                    positionDropdown(suboperation, index),
                    topInput(positionTopInput, index),
                    bottomInput(positionBottomInput, index)
            ).styleClasses(fieldStyleClass);
        }
        // A predefined position shows only the dropdown.
        return hbox(positionDropdown(suboperation, index)).styleClasses(fieldStyleClass);
    }

    /**
     * Offers the three predefined prep cover positions. The custom entry opens the top/bottom
     * dialog.
     */
    private Node positionDropdown(MixSuboperation suboperation, final int index) {
        return singleChoiceCustomizableDropdown(getString(MixOperationStringId.POSITION), List.of(
                        dropdownItem(getString(CoreStringId.POSITION_TOP_HALF), predefinedPosition(PredefinedPrepCoverPosition.TOP_HALF)),
                        dropdownItem(getString(CoreStringId.POSITION_BOTTOM_HALF), predefinedPosition(PredefinedPrepCoverPosition.BOTTOM_HALF)),
                        dropdownItem(getString(CoreStringId.POSITION_FULL), predefinedPosition(PredefinedPrepCoverPosition.FULL))
                )).value(suboperation.position())
                .withListener(position -> {
                    // Predefined choices go straight to the view model for this index.
                    log.info("Selected predefined position");
                    viewModel.updatePosition(index, position);
                })
                .withValueProvider(previousPosition -> onCustomPositionSelected(index, previousPosition))
                .withLabelProvider(ignored -> getString(MixOperationStringId.POSITION_ADVANCED))
                .leading(dropdownIconWrapper(POSITION_UP_DOWN))
                .styleClass("position-dropdown-input").identifier("suboperationPositionInput");
    }

    /**
     * Used for paused suboperations. It edits the magnet wait position rather than the prep cover
     * position, and its updates go to a separate view model method.
     */
    private Node magnetPositionDropdown(MixSuboperation suboperation, final int index) {
        return singleChoiceCustomizableDropdown(getString(MixOperationStringId.POSITION), List.of(
                        dropdownItem(getString(CoreStringId.POSITION_ABOVE_PLATE), predefinedPosition(PredefinedWaitPrepCoverTipPosition.ABOVE_PLATE)),
                        dropdownItem(getString(CoreStringId.POSITION_ABOVE_LIQUID), predefinedPosition(PredefinedWaitPrepCoverTipPosition.ABOVE_LIQUID)),
                        dropdownItem(getString(CoreStringId.POSITION_IN_LIQUID), predefinedPosition(PredefinedWaitPrepCoverTipPosition.IN_LIQUID))
                )).value(suboperation.magnetPosition())
                .withListener(position -> {
                    log.info("Selected predefined position");
                    // Stores the chosen predefined wait position for this index.
                    viewModel.updateMagnetPosition(index, position);
                })
                .withValueProvider(previousPosition -> onCustomMagnetPositionSelected(index, previousPosition))
                .withLabelProvider(position -> getString(VALUE_UNIT, position.asCustom(), getString(UNIT_PERCENTAGE).get()))
                .leading(dropdownIconWrapper(POSITION_UP_DOWN))
                .styleClass("position-dropdown-input").identifier("suboperationPositionInput");
    }

    /**
     * Opens the frequency picker within the range computed when the dropdown was built. If there
     * is no previous frequency, the picker starts with no active element.
     */
    private void onCustomFrequencySelected(final int index, Frequency previousFrequency, MixingFrequencyRange mixingFrequencyRange) {
        frequencyPicker()
                .withActiveElement(previousFrequency == null ? null : previousFrequency.asCustom())
                .withNumberListener(freq -> {
                    log.info("Selected custom frequency");
                    // The picker's number is wrapped as a custom frequency, so it replaces any
                    // predefined choice for this index.
                    viewModel.updateFrequency(index, customFrequency(freq));
                })
                .inRange(mixingFrequencyRange.min(), mixingFrequencyRange.max())
                .show();
    }

    /**
     * Opens a keyboard dialog with separate top and bottom fields. The position is saved only when
     * the action key is pressed.
     */
    private void onCustomPositionSelected(final int index, PrepCoverPosition previousPosition) {
        var positionGroup = inputGroup();
        // Each step checks for null, so a missing previous position opens both fields empty.
        var position = previousPosition == null ? null : previousPosition.asCustom();
        var top = position == null ? null : position.top();
        var bottom = position == null ? null : position.bottom();
        // Orders 1 and 2 put the two fields in sequence within the group.
        NumericInput topPosition = (NumericInput) topPercentageInput(top, positionGroup).order(1);
        NumericInput bottomPosition = (NumericInput) bottomPercentageInput(bottom, positionGroup).order(2);
        // Uses the same cross-validation as the inline fields, so the dialog rejects a bottom
        // above the top.
        topPosition.withValidator(new MinValueValidator(bottomPosition.getNumberProperty()));
        bottomPosition.withValidator(new MaxValueValidator(topPosition.getNumberProperty()));
        // The action key is enabled only while both fields pass validation. The save listener then
        // reads both integer values, so it never sees a failing pair.
        positionGroup.keyboard(keyboard -> keyboard
                .withActivator(CODE_ACTION, new AllFieldsValidActivator(List.of(topPosition, bottomPosition)))
                .withActivator(CODE_DOT_NUMERIC, DISABLED)
                .onClickListener(new OnCustomPositionSaveListener(() -> {
                    // Builds one Position from both fields and sends it in a single update, unlike
                    // the inline fields, which update top and bottom separately.
                    var updatedPosition = customPosition(new Position(topPosition.getIntValue(), bottomPosition.getIntValue()));
                    viewModel.updatePosition(index, updatedPosition);
                }))
        );
        // Opens the dialog by editing the top field first.
        topPosition.edit();
    }

    /**
     * Opens a required single-field editor for a custom magnet wait position, from 0 to 100
     * percent. The decimal dot is disabled.
     */
    private void onCustomMagnetPositionSelected(final int index, WaitMagnetPosition previousPosition) {
        numericInput().value(previousPosition == null ? null : previousPosition.asCustom())
                .withNumberListener(position -> {
                    log.info("Selected custom position");
                    // The number is truncated to an int and wrapped as a custom wait position for
                    // this index.
                    var updatedPosition = customPosition(position.intValue());
                    viewModel.updateMagnetPosition(index, updatedPosition);
                })
                .label(getString(MixOperationStringId.POSITION))
                .inGroup(inputGroup().keyboard(keyboard -> keyboard.withActivator(CODE_DOT_NUMERIC, DISABLED)))
                .representation(numericRepresentation()
                        .inRange(0.0, 100.0)
                        .unit(getString(PERCENTAGE_OF_MIXING_COLUMN))
                        .suffixRequired(false))
                .charLimit(3)
                .required(true)
                .withValidator(new RangeValidator(0.0F, 100.0F))
                .edit();
    }

    /**
     * Wraps an inline top field. Every number change is sent at once through updatePositionTop.
     */
    private QInput topInput(NumericInput fieldInput, final int index) {
        return inputField(fieldInput
                .withNumberListener(top -> this.viewModel.updatePositionTop(index, top.intValue())))
                .leading(hbox(icon(POSITION_UP)).styleClasses("top-bottom-leading-icon-box"))
                .trailing((ignored1, ignored2) -> body1(getString(UNIT_PERCENTAGE))
                        .styleClasses("q-input-managed-field-text", "unit-suffix"))
                .styleClass("top-input").identifier("suboperationTopInput");
    }

    /**
     * Mirror of topInput for the bottom percentage. Each change goes to updatePositionBottom.
     */
    private QInput bottomInput(NumericInput fieldInput, final int index) {
        return inputField(fieldInput
                .withNumberListener(bottom -> this.viewModel.updatePositionBottom(index, bottom.intValue())))
                .leading(hbox(icon(POSITION_DOWN)).styleClasses("top-bottom-leading-icon-box"))
                .trailing((ignored1, ignored2) -> body1(getString(UNIT_PERCENTAGE))
                        .styleClasses("q-input-managed-field-text", "unit-suffix"))
                .styleClass("bottom-input").identifier("suboperationBottomInput");
    }

    /**
     * Builds the loop counter field. The field-required handler reports an empty value as an
     * error, but no range is set here.
     */
    private NumericInput looperNumericInput(Integer loopCounter, StringId loop, QInputGroup loopGroup) {
        return (NumericInput) numericInput()
                .value(loopCounter)
                .label(getString(loop))
                .validationHandler(defaultValidationErrorHandler()
                        .withFieldRequiredHandler())
                .inGroup(loopGroup);
    }

    /**
     * Top percentage accepts 1 to 100.
     */
    private NumericInput topPercentageInput(Integer top, QInputGroup positionGroup) {
        return basePercentageInput(top, TOP, 1, 100, positionGroup);
    }

    /**
     * Bottom percentage accepts 0 to 99. Combined with the top range, at least one point can
     * always separate bottom from top.
     */
    private NumericInput bottomPercentageInput(Integer bottom, QInputGroup positionGroup) {
        return basePercentageInput(bottom, BOTTOM, 0, 99, positionGroup);
    }

    /**
     * Shared builder for the top and bottom fields. The representation range and the
     * RangeValidator use the same bounds, and the min/max handler shows errors from both fixed and
     * cross-field limits.
     */
    private NumericInput basePercentageInput(Integer value, StringId labelId, int minValue, int maxValue, QInputGroup positionGroup) {
        return (NumericInput) numericInput()
                .value(value)
                .label(getString(labelId))
                .representation(
                        numericRepresentation()
                                .inRange(minValue, maxValue)
                                .unit(getString(PERCENTAGE_OF_MIXING_COLUMN))
                                .suffixRequired(false))
                .withValidator(new RangeValidator(minValue, maxValue))
                .charLimit(3)
                .required(true)
                .validationHandler(defaultValidationErrorHandler()
                        .withMaxAndMinValueHandler())
                .inGroup(positionGroup);
    }

    /**
     * Delete control shown only on rows of multi-suboperation operations. It removes the
     * suboperation by its list index.
     */
    private Node suboperationRightButtons(int index) {
        return hbox(
                borderlessIconButton(DELETE, event -> {
                    log.info("Delete button clicked");
                    viewModel.deleteSuboperation(index);
                }).styleClasses("suboperation-management-button").identifier("suboperationDeleteButton")
        ).styleClasses("suboperation-management-box");
    }

    /**
     * Wraps a dropdown's leading icon in a styled box, so the frequency and position dropdowns
     * line up.
     */
    private Node dropdownIconWrapper(IconStyleProvider iconStyle) {
        return hbox(icon(iconStyle))
                .styleClasses("dropdown-leading-icon-box");
    }

    /**
     * Menu with duplicate, enable/disable and delete, all applied to the whole operation rather
     * than to one suboperation.
     */
    private Node optionsMenu(MixOperation mixOperation) {
        return optionsMenuSmall(
                new OptionItem(getString(DUPLICATE_OPERATION), DUPLICATE,
                        () -> {
                            log.info("Duplicate mix operation clicked");
                            viewModel.duplicateOperation();
                        }),
                enableDisableOption(mixOperation),
                new OptionItem(
                        getString(CoreStringId.DELETE_OPERATION),
                        DELETE,
                        () -> {
                            log.info("Delete mix operation clicked");
                            viewModel.deleteOperation();
                        }
                )
        ).styleClass("operation-option-menu").identifier("operationOptionMenu");
    }

    /**
     * The menu shows the opposite of the current state. An enabled operation offers Disable, with
     * the block icon. A disabled one offers Enable, with the check icon.
     */
    private OptionItem enableDisableOption(MixOperation mixOperation) {
        if (mixOperation.isEnabled()) {
            return new OptionItem(
                    getString(CoreStringId.DISABLE_OPERATION),
                    BLOCK,
                    () -> {
                        log.info("Disable mix operation clicked");
                        viewModel.updateEnable(false);
                    }
            );
        }
        return new OptionItem(
                getString(CoreStringId.ENABLE_OPERATION),
                CHECK_CIRCLE,
                () -> {
                    log.info("Enable mix operation clicked");
                    viewModel.updateEnable(true);
                }
        );
    }

    /**
     * Label placed in the menu container only while the operation is disabled.
     */
    private QHBox disabledOperationLabel() {
        return hbox(coloredLabel(getString(CoreStringId.DISABLED_OPERATION))).styleClasses("disabled-operation-label-box");
    }
}
