/*
 * Builds and keeps current the editing card for one release-beads operation, with fields for
 * mixing time, mixing frequency and cover position and a menu to duplicate, enable or disable, or
 * delete the operation. Callers first pass the handler, operation and plate data through
 * initialized, which stores them in the view model's state. getRootView creates three empty
 * stacked containers and keeps references to them, and onAttached then subscribes to the view
 * state. Each emitted state replaces the children of all three containers, so getRootView must run
 * before the first state arrives. Every user edit calls a view-model update, which publishes a new
 * state and so redraws the card.
 */
package com.valnorex.maght.releasebeadsoperation;

import com.valnorex.maght.configuration.protocol.calculator.MixingFrequencyRange;
import com.valnorex.maght.configuration.protocol.config.context.operations.ReleaseBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.PlateData;
import com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.ReleaseBeadsFrequency;
import com.valnorex.maght.configuration.protocol.step.procedure.operation.configuration.Position;
import com.valnorex.maght.coreui.navigation.BaseScreen;
import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.uicomponents.IconStyleProvider;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.control.input.NumericInput;
import com.valnorex.maght.uicomponents.control.input.QInputGroup;
import com.valnorex.maght.uicomponents.control.input.SingleChoiceCustomizableDropdown;
import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.control.input.validator.MaxValueValidator;
import com.valnorex.maght.uicomponents.control.input.validator.MinValueValidator;
import com.valnorex.maght.uicomponents.control.input.validator.RangeValidator;
import com.valnorex.maght.uicomponents.control.options.OptionItem;
import com.valnorex.maght.uicomponents.dialogs.keyboard.activators.AllFieldsValidActivator;
import com.valnorex.maght.uicomponents.frequencypicker.QFrequencyPicker;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.Priority;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import static com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedPrepCoverPosition.BOTTOM_HALF;
import static com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedPrepCoverPosition.FULL;
import static com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedPrepCoverPosition.TOP_HALF;
import static com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedReleaseBeadsFrequency.HIGH;
import static com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedReleaseBeadsFrequency.LOW;
import static com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedReleaseBeadsFrequency.MEDIUM;
import static com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition.customPosition;
import static com.valnorex.maght.configuration.protocol.config.context.utils.PrepCoverPosition.predefinedPosition;
import static com.valnorex.maght.configuration.protocol.config.context.utils.ReleaseBeadsFrequency.customFrequency;
import static com.valnorex.maght.configuration.protocol.config.context.utils.ReleaseBeadsFrequency.predefinedFrequency;
import static com.valnorex.maght.coreui.texts.CoreStringId.BOTTOM;
import static com.valnorex.maght.coreui.texts.CoreStringId.DELETE_OPERATION;
import static com.valnorex.maght.coreui.texts.CoreStringId.DISABLED_OPERATION;
import static com.valnorex.maght.coreui.texts.CoreStringId.DISABLE_OPERATION;
import static com.valnorex.maght.coreui.texts.CoreStringId.DUPLICATE_OPERATION;
import static com.valnorex.maght.coreui.texts.CoreStringId.ENABLE_OPERATION;
import static com.valnorex.maght.coreui.texts.CoreStringId.FREQUENCY;
import static com.valnorex.maght.coreui.texts.CoreStringId.FREQUENCY_HIGH;
import static com.valnorex.maght.coreui.texts.CoreStringId.FREQUENCY_LOW;
import static com.valnorex.maght.coreui.texts.CoreStringId.FREQUENCY_MEDIUM;
import static com.valnorex.maght.coreui.texts.CoreStringId.PERCENTAGE_OF_MIXING_COLUMN;
import static com.valnorex.maght.coreui.texts.CoreStringId.POSITION_BOTTOM_HALF;
import static com.valnorex.maght.coreui.texts.CoreStringId.POSITION_FULL;
import static com.valnorex.maght.coreui.texts.CoreStringId.POSITION_TOP_HALF;
import static com.valnorex.maght.coreui.texts.CoreStringId.RELEASE_BEADS_OPERATION;
import static com.valnorex.maght.coreui.texts.CoreStringId.TOP;
import static com.valnorex.maght.coreui.texts.CoreStringId.UNIT_HERTZ;
import static com.valnorex.maght.coreui.texts.CoreStringId.UNIT_PERCENTAGE;
import static com.valnorex.maght.coreui.texts.CoreStringId.UNIT_SECONDS;
import static com.valnorex.maght.coreui.texts.CoreStringId.VALUE_UNIT;
import static com.valnorex.maght.releasebeadsoperation.ReleaseBeadsOperationStringId.MIXING_TIME;
import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;
import static com.valnorex.maght.uicomponents.QCard.card;
import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QIcon.icon;
import static com.valnorex.maght.uicomponents.QLabel.coloredLabel;
import static com.valnorex.maght.uicomponents.QRegion.region;
import static com.valnorex.maght.uicomponents.QStackPane.stackPane;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static com.valnorex.maght.uicomponents.control.input.NumericInput.numericInput;
import static com.valnorex.maght.uicomponents.control.input.QInput.inputField;
import static com.valnorex.maght.uicomponents.control.input.QInputGroup.inputGroup;
import static com.valnorex.maght.uicomponents.control.input.SingleChoiceCustomizableDropdown.dropdownItem;
import static com.valnorex.maght.uicomponents.control.input.validator.DefaultValidationErrorHandler.defaultValidationErrorHandler;
import static com.valnorex.maght.uicomponents.control.options.MoreOptionsMenu.optionsMenuSmall;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.ButtonActivator.DISABLED;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent.EventCode.CODE_ACTION;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent.EventCode.CODE_DOT_NUMERIC;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.NumericRepresentation.numericRepresentation;
import static org.springframework.util.StringUtils.hasLength;

@Component
@Scope("prototype")
@Slf4j
@RequiredArgsConstructor
public class ReleaseBeadsOperationScreen extends BaseScreen<ReleaseBeadsOperationViewState> {
    @Getter(AccessLevel.PROTECTED)
    private final ReleaseBeadsOperationViewModel viewModel;
    /**
     * Gives the allowed frequency range for a position and plate, and checks an operation's
     * frequency against that range.
     */
    private final MixingFrequencyRangeDataProvider frequencyRangeDataProvider;

    /**
     * The three container fields are set by getRootView through extract and stay null until it
     * runs; handleViewState writes into all three.
     */
    private QVBox operationCard;
    private QHBox optionMenuContainer;
    private QHBox backgroundCard;

    /**
     * Hands the operation, the plate data and the handler that receives every change to the view
     * model, and returns this so the call can be chained.
     */
    public ReleaseBeadsOperationScreen initialized(ReleaseBeadsChangesHandler handler,
                                                   ReleaseBeadsOperation releaseBeadsOperation, PlateData plateData) {
        viewModel.initialize(handler, releaseBeadsOperation, plateData);
        return this;
    }

    public Parent getRootView() {
        // The stack layers the background first, the card above it and the options-menu container
        // on top, each tagged with an id for the stylesheet loaded below.
        return stackPane(
                hbox().id("BackgroundCard").extract(box -> this.backgroundCard = box),
                card().id("ReleaseBeadsOperationCard").extract(card -> this.operationCard = card),
                hbox().extract(box -> this.optionMenuContainer = box).id("ReleaseBeadsOptionsMenuContainer")
        )
                .id("ReleaseBeadsOperationScreen")
                .stylesheet(ReleaseBeadsOperationScreen.class, "/release-beads-operation-styles.css");
    }

    @Override
    public void onAttached() {
        super.onAttached();

        // Each emitted view state rebuilds the card through handleViewState.
        subscribeViewState(viewModel.getViewState(), this::handleViewState);
    }

    /**
     * Redraws everything from one state. The range depends on the current position and plate data,
     * so a position change can move the frequency in or out of range without the frequency
     * changing.
     */
    private void handleViewState(ReleaseBeadsOperationViewState viewState) {
        var operation = viewState.operation();
        var plateData = viewState.plateData();

        var range = frequencyRangeDataProvider.getMixingFrequencyRange(operation.position(), plateData);
        boolean isFrequencyInRange = frequencyRangeDataProvider.isMixingFrequencyInRange(operation, range);

        // The background and card are disabled when the operation is disabled, but the
        // options-menu container is not, so the enable option stays usable.
        boolean isOperationDisabled = !operation.isEnabled();

        // The same in-range check drives the background style here, the menu container style below
        // and the frequency dropdown's error state.
        backgroundCard
                .styleClasses(isFrequencyInRange ? "in-range-frequency" : "incompatible-frequency")
                .disabled(isOperationDisabled);

        operationCard
                .disabled(isOperationDisabled)
                .getChildren()
                .setAll(
                        header(),
                        content(operation, range, isFrequencyInRange)
                );

        optionMenuContainer
                .styleClasses(isFrequencyInRange ? "in-range-frequency" : "incompatible-frequency")
                .getChildren()
                .setAll(
                        conditionalNode(isOperationDisabled, this::disabledOperationLabel),
                        optionsMenu(operation)
                );
    }

    private Node content(ReleaseBeadsOperation operation, MixingFrequencyRange range, boolean isFrequencyInRange) {
        // Wraps the row of detail inputs in a vertical box.
        return vbox(
                operationView(operation, range, isFrequencyInRange)
        ).id("ReleaseBeadsOperationContent");
    }

    private Node operationView(ReleaseBeadsOperation operation, MixingFrequencyRange range, boolean isFrequencyInRange) {
        // Lays out mixing time, frequency and position from left to right.
        return hbox(
                mixingTimeInput(operation),
                frequencyInput(operation, range, isFrequencyInRange),
                positionInput(operation)
        ).id("OperationDetails");
    }

    private Node header() {
        // The growing region takes up the rest of the row after the title.
        return hbox(
                QLabel.header4(getString(RELEASE_BEADS_OPERATION)).id("ReleaseBeadsOperationTitle"),
                region()
                        .horizontalGrow(Priority.ALWAYS)
        ).id("ReleaseBeadsOperationHeader");
    }

    private Node mixingTimeInput(ReleaseBeadsOperation operation) {
        // Disabling the decimal-point key on the keyboard limits entry to whole seconds.
        QInputGroup group = inputGroup().keyboard(keyboard -> keyboard.withActivator(CODE_DOT_NUMERIC, DISABLED));
        return inputField(
                baseSecondsInput(operation.mixingTime(), MIXING_TIME, group)
                        .withNumberListener(time -> {
                            log.info("Mixing time input clicked");
                            // The number is cut to an int before it is stored as the mixing time.
                            viewModel.updateMixingTime(time.intValue());
                        })
        )
                .leading(
                        hbox(icon(Icons.ACCESS_TIME))
                                .styleClasses("bottom-time-leading-icon-box")
                )
                .trailing((id, label) -> QLabel.body1(getString(UNIT_SECONDS))
                        .styleClasses("q-input-managed-field-text", "unit-seconds-suffix")
                )
                .styleClass("mixing-time-input")
                .identifier("operationMixingTimeInput");
    }

    private Node frequencyInput(ReleaseBeadsOperation operation, MixingFrequencyRange range, boolean isFrequencyInRange) {
        // Offers three predefined frequencies and, through the value provider, a custom one chosen
        // in a frequency picker limited to the current range.
        return SingleChoiceCustomizableDropdown.<ReleaseBeadsFrequency>singleChoiceCustomizableDropdown(
                getString(FREQUENCY),
                List.of(
                        dropdownItem(getString(FREQUENCY_HIGH), predefinedFrequency(HIGH)),
                        dropdownItem(getString(FREQUENCY_MEDIUM), predefinedFrequency(MEDIUM)),
                        dropdownItem(getString(FREQUENCY_LOW), predefinedFrequency(LOW))
                )
        )
                .value(operation.frequency())
                .withListener(freq -> {
                    log.info("Selected predefined frequency");
                    viewModel.updateFrequency(freq);
                })
                .withErrorState(!isFrequencyInRange)
                .withValueProvider(value -> onCustomFrequencySelected(value, range))
                .withLabelProvider(freq -> getString(VALUE_UNIT, freq.asCustom(), getString(UNIT_HERTZ).get()))
                .leading(dropdownIconWrapper(Icons.FREQUENCY))
                .styleClass("frequency-input")
                .identifier("operationFrequencyInput");
    }

    /**
     * A predefined position gets only the dropdown. A position that reports a custom value also
     * gets editable top and bottom fields, filled from that value. These fields share a group
     * whose keyboard has no decimal key.
     */
    private Node positionInput(ReleaseBeadsOperation operation) {
        var styleClass = "position-input";
        PrepCoverPosition position = operation.position();
        // This check decides whether the top and bottom fields appear.
        if (!position.isCustomAvailable()) {
            return hbox(positionDropdown(operation))
                    .styleClasses(styleClass);
        }

        QInputGroup group = inputGroup().keyboard(keyboard -> keyboard.withActivator(CODE_DOT_NUMERIC, DISABLED));
        Position positionAsCustom = position.asCustom();
        NumericInput topInput = topPercentageInput(positionAsCustom.top(), group);
        NumericInput bottomInput = bottomPercentageInput(positionAsCustom.bottom(), group);
        // keeps the top value above the bottom value
        topInput.withValidator(new MinValueValidator(bottomInput.getNumberProperty()));
        // Each field's limit follows the other's live value: a bottom of 30 sets the top's lower
        // bound to 30, and a top of 80 sets the bottom's upper bound to 80.
        bottomInput.withValidator(new MaxValueValidator(topInput.getNumberProperty()));

        return hbox(
                positionDropdown(operation),
                topPositionInput(topInput),
                bottomPositionInput(bottomInput)
        ).styleClasses(styleClass);
    }

    private Node positionDropdown(ReleaseBeadsOperation operation) {
        // Offers the top-half, bottom-half and full positions as predefined choices; the value
        // provider opens a dialog for entering custom percentages.
        return SingleChoiceCustomizableDropdown.<PrepCoverPosition>singleChoiceCustomizableDropdown(
                getString(ReleaseBeadsOperationStringId.POSITION),
                List.of(
                        dropdownItem(getString(POSITION_TOP_HALF), predefinedPosition(TOP_HALF)),
                        dropdownItem(getString(POSITION_BOTTOM_HALF), predefinedPosition(BOTTOM_HALF)),
                        dropdownItem(getString(POSITION_FULL), predefinedPosition(FULL))
                )
        )
                .value(operation.position())
                .withListener(position -> {
                            log.info("Selected predefined position");
                            viewModel.updatePosition(position);
                        }
                )
                .withValueProvider(this::onCustomPositionSelected)
                .withLabelProvider(ignored -> getString(ReleaseBeadsOperationStringId.ADVANCED))
                .leading(dropdownIconWrapper(Icons.POSITION_UP_DOWN))
                .styleClass("position-dropdown-input")
                .identifier("operationPositionInput");
    }

    /**
     * Opens a frequency picker preset to the current custom value, or to no value when the
     * frequency is null, and bounded by the range from the provider. The picked number is stored
     * as a custom frequency.
     */
    private void onCustomFrequencySelected(ReleaseBeadsFrequency freq, MixingFrequencyRange range) {
        QFrequencyPicker.frequencyPicker()
                .withActiveElement(freq == null ? null : freq.asCustom())
                .withNumberListener(newFrequency -> {
                    log.info("Selected custom frequency");
                    viewModel.updateFrequency(customFrequency(newFrequency));
                })
                .inRange(range.min(), range.max())
                .show();
    }

    /**
     * Builds a separate pair of top and bottom fields for the advanced-position dialog, prefilled
     * from the given position or left empty when it is null. The keyboard's action key is enabled
     * only while both fields pass validation. The values are saved together, in a single
     * updatePosition call, when the save listener runs.
     */
    private void onCustomPositionSelected(PrepCoverPosition positionFromState) {
        QInputGroup group = inputGroup();

        Position customPosition = positionFromState == null ? null : positionFromState.asCustom();
        boolean ifPositionEmpty = customPosition == null;
        Integer customTopPosition = ifPositionEmpty ? null : customPosition.top();
        Integer customBottomPosition = ifPositionEmpty ? null : customPosition.bottom();
        // The order values put the top field first and the bottom field second, so editing moves
        // from top to bottom.
        NumericInput topInput = (NumericInput) topPercentageInput(customTopPosition, group).order(1);
        // Unlike the inline fields, these inputs have no number listeners, so nothing reaches the
        // view model before the save.
        NumericInput bottomInput = (NumericInput) bottomPercentageInput(customBottomPosition, group).order(2);
        // keeps the top value above the bottom value
        topInput.withValidator(new MinValueValidator(bottomInput.getNumberProperty()));
        bottomInput.withValidator(new MaxValueValidator(topInput.getNumberProperty()));

        group.keyboard(keyboard -> keyboard.withActivator(CODE_ACTION, new AllFieldsValidActivator(List.of(topInput, bottomInput)))
                .withActivator(CODE_DOT_NUMERIC, DISABLED)
                .onClickListener(new OnCustomPositionSaveListener(() -> {
                    PrepCoverPosition updatedPosition = customPosition(new Position(topInput.getIntValue(), bottomInput.getIntValue()));
                    log.info("Advanced position input clicked");
                    viewModel.updatePosition(updatedPosition);
                }))
        );
        // Starts editing with the top field.
        topInput.edit();
    }

    /**
     * Each number entered in the inline top field is sent to the view model at once as the new top
     * of the custom position.
     */
    private Node topPositionInput(NumericInput input) {
        return inputField(
                input.withNumberListener(peak -> viewModel.updatePositionTop(peak.intValue()))
        )
                .leading(
                        hbox(icon(Icons.POSITION_UP))
                                .styleClasses("top-bottom-leading-icon-box")
                )
                .trailing((id, label) -> QLabel.body1(getString(UNIT_PERCENTAGE))
                        .styleClasses("q-input-managed-field-text", "unit-percent-suffix")
                )
                .styleClass("top-input")
                .identifier("operationTopInput");
    }

    /**
     * Each number entered in the inline bottom field is sent to the view model at once as the new
     * bottom of the custom position.
     */
    private Node bottomPositionInput(NumericInput input) {
        return inputField(
                input.withNumberListener(valley -> viewModel.updatePositionBottom(valley.intValue()))
        )
                .leading(
                        hbox(icon(Icons.POSITION_DOWN))
                                .styleClasses("top-bottom-leading-icon-box")
                )
                .trailing((id, label) -> QLabel.body1(getString(UNIT_PERCENTAGE))
                        .styleClasses("q-input-managed-field-text", "unit-percent-suffix")
                )
                .styleClass("bottom-input")
                .identifier("operationBottomInput");
    }

    /**
     * Builds a field that takes seconds from 0 to 59: two characters, a range limit on the
     * keyboard display and a validator with the same bounds.
     */
    private NumericInput baseSecondsInput(Integer value, StringId labelId, QInputGroup inputGroup) {
        return (NumericInput) numericInput()
                .value(value)
                .label(getString(labelId))
                .representation(
                        numericRepresentation()
                                .inputValueModifier(this::clearZeroValue)
                                .unit(getString(UNIT_SECONDS))
                                .inRange(0d, 59d)
                )
                .charLimit(2)
                .onSaveFormatter((text) -> hasLength(text) ? text : String.valueOf(0))
                .withValidator(new RangeValidator(0f, 59f))
                .inGroup(inputGroup);
    }

    /**
     * Empties the text when the value is 0, so the user types over a blank field instead of a
     * leading zero. The cast assumes the field is a NumericInput, which holds for the seconds
     * field built above.
     */
    private TextInput clearZeroValue(TextInput input) {
        NumericInput numericInput = (NumericInput) input;
        if (numericInput.getIntValue() == 0) {
            input.text("");
        }
        return input;
    }

    /**
     * The top allows 1–100 and the bottom 0–99, so the top can never be 0 and the bottom never
     * 100, which leaves room for the other value.
     */
    private NumericInput topPercentageInput(Integer value, QInputGroup inputGroup) {
        return basePercentageInput(value, TOP, 1, 100, inputGroup);
    }

    private NumericInput bottomPercentageInput(Integer value, QInputGroup inputGroup) {
        return basePercentageInput(value, BOTTOM, 0, 99, inputGroup);
    }

    /**
     * Builds a required percentage field. The keyboard range and the validator use the same
     * bounds, and the three-character limit allows "100".
     */
    private NumericInput basePercentageInput(Integer value, StringId labelId, int minValue, int maxValue, QInputGroup inputGroup) {
        return (NumericInput) numericInput()
                .value(value)
                .label(getString(labelId))
                .representation(numericRepresentation()
                        .inRange(minValue, maxValue)
                        .unit(getString(PERCENTAGE_OF_MIXING_COLUMN))
                        .suffixRequired(false))
                .withValidator(new RangeValidator(minValue, maxValue))
                .charLimit(3)
                .required(true)
                .validationHandler(defaultValidationErrorHandler().withMaxAndMinValueHandler())
                .inGroup(inputGroup);
    }

    private Node dropdownIconWrapper(IconStyleProvider iconStyle) {
        return hbox(icon(iconStyle)).styleClasses("dropdown-leading-icon-box");
    }

    /**
     * Puts the duplicate, enable/disable and delete items in the menu, in that order. Duplicate
     * and delete go straight to the handler through the view model.
     */
    private Node optionsMenu(ReleaseBeadsOperation operation) {
        return optionsMenuSmall(
                new OptionItem(getString(DUPLICATE_OPERATION), Icons.DUPLICATE, () -> {
                    log.info("Duplicate release beads operation clicked");
                    viewModel.duplicateOperation();
                }),
                enableDisableOption(operation),
                new OptionItem(getString(DELETE_OPERATION), Icons.DELETE, () -> {
                    log.info("Delete release beads operation clicked");
                    viewModel.deleteOperation();
                })
        )
                .styleClass("operation-option-menu")
                .identifier("operationOptionMenu");
    }

    /**
     * The item shows the action opposite to the current state: an enabled operation offers
     * "disable", which sends false, and a disabled one offers "enable", which sends true.
     */
    private OptionItem enableDisableOption(ReleaseBeadsOperation operation) {
        if (operation.isEnabled()) {
            return new OptionItem(getString(DISABLE_OPERATION), Icons.BLOCK, () -> {
                log.info("Disable release beads operation clicked");
                viewModel.updateEnable(false);
            });
        } else {
            return new OptionItem(getString(ENABLE_OPERATION), Icons.CHECK_CIRCLE, () -> {
                log.info("Enable release beads operation clicked");
                viewModel.updateEnable(true);
            });
        }
    }

    /**
     * Builds the colored "disabled" label shown beside the options menu.
     */
    private QHBox disabledOperationLabel() {
        return hbox(coloredLabel(getString(DISABLED_OPERATION)))
                .styleClasses("disabled-operation-label-box");
    }
}
