/*
 * Renders one collect-beads operation as a card with two speed dropdowns, a bottom position
 * dropdown, a bottom-time field and a loop counter, plus an options menu. The caller seeds the
 * view model through initialized, and onAttached subscribes to its view state. Every new state
 * rebuilds the card contents and the menu from scratch. Each input listener forwards its value to
 * a view-model setter, which publishes a new state and so triggers the next rebuild.
 * handleViewState writes into the two containers that getRootView captures, so getRootView must
 * have built the tree before the first state arrives.
 */
package com.valnorex.maght.collectbeadsoperation;

import static com.valnorex.maght.collectbeadsoperation.CollectBeadsOperationConstants.*;
import static com.valnorex.maght.collectbeadsoperation.CollectBeadsOperationStringId.BOTTOM_POSITION;
import static com.valnorex.maght.collectbeadsoperation.CollectBeadsOperationStringId.BOTTOM_TIME;
import static com.valnorex.maght.collectbeadsoperation.CollectBeadsOperationStringId.LOOP;
import static com.valnorex.maght.configuration.protocol.config.context.utils.BeadsSpeed.customSpeed;
import static com.valnorex.maght.configuration.protocol.config.context.utils.BeadsSpeed.predefinedSpeed;
import static com.valnorex.maght.configuration.protocol.config.context.utils.CollectBeadsBottomPosition.customPosition;
import static com.valnorex.maght.configuration.protocol.config.context.utils.CollectBeadsBottomPosition.predefinedPosition;
import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;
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
import static com.valnorex.maght.uicomponents.dialogs.keyboard.ButtonActivator.DISABLED;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent.EventCode.CODE_DOT_NUMERIC;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.NumericRepresentation.numericRepresentation;
import static com.valnorex.maght.uicomponents.loop.QLoop.looper;
import static org.springframework.util.StringUtils.hasLength;

import com.valnorex.maght.configuration.protocol.config.context.operations.CollectBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.BeadsSpeed;
import com.valnorex.maght.configuration.protocol.config.context.utils.CollectBeadsBottomPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedCollectBeadsPosition;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedSpeed;
import com.valnorex.maght.coreui.navigation.BaseScreen;
import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.uicomponents.IconStyleProvider;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.control.input.NumericInput;
import com.valnorex.maght.uicomponents.control.input.QInputGroup;
import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.control.input.validator.RangeValidator;
import com.valnorex.maght.uicomponents.control.options.OptionItem;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.Priority;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope, matching the view model's, means each screen instance gets its own view model
 * and therefore its own operation state.
 */
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
@Slf4j
@RequiredArgsConstructor
public class CollectBeadsOperationScreen extends BaseScreen<CollectBeadsOperationViewState> {

    /**
     * Assigned through extract in getRootView and null until then; handleViewState replaces all of
     * its children on each state.
     */
    private QVBox operationCard;
    /**
     * Holds the optional disabled label and the options menu; also filled only by getRootView.
     */
    private QHBox optionMenuContainer;

    @Getter(AccessLevel.PROTECTED)
    private final CollectBeadsOperationViewModel viewModel;

    /**
     * The view state must hold an operation before the first render, because handleViewState reads
     * its enabled flag; this seeds it, stores the handler and returns this for chaining.
     */
    public CollectBeadsOperationScreen initialized(final CollectBeadsChangesHandler handler, final CollectBeadsOperation operation) {
        this.viewModel.initialize(handler, operation);
        return this;
    }

    public Parent getRootView() {
        // In the stack the options menu container lies above the card; the contents of both come
        // from handleViewState, not from here.
        return stackPane(
            card().id("CollectBeadsOperationCard").extract(card -> operationCard = (QVBox) card),
            hbox().extract(box -> optionMenuContainer = (QHBox) box).id("CollectBeadsOptionsMenuContainer")
        ).id("CollectBeadsOperationScreen")
            .stylesheet(CollectBeadsOperationScreen.class, "/collect-beads-operation-styles.css");
    }

    private Node header() {
        return hbox(
            header4(getString(CoreStringId.COLLECT_BEADS_OPERATION)).id("CollectBeadsOperationTitle"),
            region().horizontalGrow(Priority.ALWAYS))
            .id("CollectBeadsOperationHeader");
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Each state the view model publishes is passed to handleViewState, including states
        // caused by this screen's own input listeners.
        subscribeViewState(viewModel.getViewState(), this::handleViewState);
    }

    private void handleViewState(final CollectBeadsOperationViewState viewState) {
        final var operation = viewState.operation();
        // The whole card is disabled when the operation is off, and its children are replaced
        // wholesale, so every input node is a new object after each state.
        operationCard.disabled(!operation.isEnabled())
            .getChildren()
            .setAll(header(), content(operation));

        // The disabled label is built only when the operation is off; the menu is rebuilt so its
        // enable or disable item matches the current flag.
        optionMenuContainer.getChildren()
            .setAll(conditionalNode(!operation.isEnabled(), this::disabledOperationLabel), optionsMenu(operation));
    }

    private Node content(final CollectBeadsOperation operation) {
        return vbox(operationView(operation)).id("CollectBeadsOperationContent");
    }

    /**
     * Left to right: down speed, bottom position, bottom time, up speed; the growing region pushes
     * the loop box to the right edge.
     */
    private Node operationView(final CollectBeadsOperation operation) {
        return hbox(
            speedInput(operation, InputSpeedType.SPEED_DOWN),
            positionDropdown(operation),
            bottomTimeInput(operation),
            speedInput(operation, InputSpeedType.SPEED_UP),
            region().horizontalGrow(Priority.ALWAYS),
            displayLoopBox(operation)).id("OperationDetails");
    }

    private QHBox displayLoopBox(final CollectBeadsOperation operation) {
        // Whole numbers only: the decimal key of the keyboard is disabled
        final QInputGroup group = QInputGroup.inputGroup().keyboard(keyboard -> keyboard.withActivator(CODE_DOT_NUMERIC, DISABLED));
        return looper(looperNumericInput(operation.loopCounter(), LOOP, group)
            .withNumberListener(number -> {
                log.info("Loop counter value changed to {}", number);
                // The new count goes through the view model, which republishes the state and so
                // rebuilds this loop box.
                this.viewModel.updateLoopCounter(number.intValue());
            })).styleClasses("loop-box");
    }

    /**
     * Builder for the loop field: sets value and label, adds a required-field error handler, and
     * joins the given group, whose keyboard has the dot key disabled.
     */
    private NumericInput looperNumericInput(final int value, final StringId labelId, final QInputGroup inputGroup) {
        return (NumericInput) numericInput().value(value)
            .label(getString(labelId)).validationHandler(defaultValidationErrorHandler().withFieldRequiredHandler())
            .inGroup(inputGroup);
    }

    /**
     * Builds one speed dropdown from an InputSpeedType: three predefined speeds, preselected with
     * the speed read through the type's extractor. withValueProvider gets the current speed and
     * opens onCustomSpeedSelected for a custom value.
     */
    private Node speedInput(final CollectBeadsOperation operation, final InputSpeedType inputSpeedType) {
        return singleChoiceCustomizableDropdown(
            getString(inputSpeedType.getLabel()),
            List.of(dropdownItem(getString(CoreStringId.FAST), predefinedSpeed(PredefinedSpeed.FAST)),
                dropdownItem(getString(CoreStringId.MEDIUM), predefinedSpeed(PredefinedSpeed.MEDIUM)),
                dropdownItem(getString(CoreStringId.SLOW), predefinedSpeed(PredefinedSpeed.SLOW)))
        )
            .value(inputSpeedType.extractBeadsSpeed(operation))
            .withListener(speed -> {
                log.info("Selected predefined speed");
                // The type's setter reference sends the choice to updateDownSpeed or
                // updateUpSpeed.
                inputSpeedType.getUpdateSpeedMethod().accept(viewModel, speed);
            })
            .withValueProvider(speed -> onCustomSpeedSelected(speed, inputSpeedType))
            .withLabelProvider(speed -> getString(CoreStringId.VALUE_UNIT, speed.asCustom(), getString(CoreStringId.UNIT_MILLIMETERS_PER_SECOND).get()))
            .leading(dropdownIconWrapper(inputSpeedType.getIcon()))
            .styleClass("speed-input")
            .identifier(inputSpeedType.getIdentifier());
    }

    /**
     * Same dropdown pattern as speedInput, for the bottom position: two predefined positions, a
     * custom percentage entered through onCustomPositionSelected, and every choice stored with
     * updatePosition.
     */
    private Node positionDropdown(final CollectBeadsOperation operation) {
        return singleChoiceCustomizableDropdown(
            getString(BOTTOM_POSITION),
            List.of(dropdownItem(getString(CoreStringId.POSITION_HIGHER), predefinedPosition(PredefinedCollectBeadsPosition.HIGHER)),
                dropdownItem(getString(CoreStringId.POSITION_DEFAULT), predefinedPosition(PredefinedCollectBeadsPosition.DEFAULT)))
        )
            .value(operation.position())
            .withListener(position -> {
                log.info("Selected predefined position");
                viewModel.updatePosition(position);
            })
            .withValueProvider(this::onCustomPositionSelected)
            .withLabelProvider(position -> getString(CoreStringId.VALUE_UNIT, position.asCustom(), getString(CoreStringId.UNIT_PERCENTAGE).get()))
            .leading(dropdownIconWrapper(Icons.POSITION_DOWN))
            .styleClass("position-input")
            .identifier("operationBottomPositionInput");
    }

    /**
     * Wraps baseSecondsInput in an input field with the TIME_DOWN icon leading, and passes every
     * accepted number to updateBottomTime as an int.
     */
    private Node bottomTimeInput(final CollectBeadsOperation operation) {
        final QInputGroup group = QInputGroup.inputGroup().keyboard(keyboard -> keyboard.withActivator(CODE_DOT_NUMERIC, DISABLED));
        // The trailing slot ignores both of its arguments and always shows the seconds unit text.
        return inputField(
            baseSecondsInput(
                operation.bottomTime(),
                BOTTOM_TIME, group)
                .withNumberListener(peak -> viewModel.updateBottomTime(peak.intValue())))
            .leading(hbox(icon(Icons.TIME_DOWN))
                .styleClasses("bottom-time-leading-icon-box"))
            .trailing((ignored1, ignored2) -> body1(getString(CoreStringId.UNIT_SECONDS))
                .styleClasses("q-input-managed-field-text", "unit-suffix"))
            .styleClass("bottom-time-input")
            .identifier("operationBottomTimeInput");
    }

    // Shows an empty field instead of a zero value
    private TextInput clearZeroValue(final TextInput input) {
        // The cast holds because only baseSecondsInput registers this modifier, and it does so on
        // a NumericInput.
        final NumericInput numericInput = (NumericInput) input;
        // For example a bottom time of 0 displays as an empty field while 7 stays 7;
        // onSaveFormatter in baseSecondsInput turns an empty entry back into 0.
        if (numericInput.getIntValue() == 0) {
            input.text("");
        }
        return input;
    }

    /**
     * Seconds field limited to 0 to 59 by the range constants and to two characters, which is
     * enough for 59; the group passed in disables the decimal key.
     */
    private NumericInput baseSecondsInput(final Integer value, final StringId labelId, final QInputGroup inputGroup) {
        return (NumericInput) numericInput().value(value)
            .label(getString(labelId))
            .representation(numericRepresentation().inputValueModifier(this::clearZeroValue)
                .unit(getString(CoreStringId.UNIT_SECONDS))
                .inRange(MIN_TIME_RANGE, MAX_TIME_RANGE))
            .charLimit(2)
            .withValidator(new RangeValidator(MIN_TIME_RANGE, MAX_TIME_RANGE))
            // An empty field is saved as zero
            .onSaveFormatter(text -> hasLength(text) ? text : String.valueOf(MIN_TIME_RANGE))
            .inGroup(inputGroup);
    }

    /**
     * Opens a numeric editor seeded with the previous position's custom value, or empty when there
     * is none, bounded to 0 to 999 with at most three characters; each number it reports becomes a
     * custom position stored through updatePosition.
     */
    private void onCustomPositionSelected(final CollectBeadsBottomPosition previousPosition) {
        numericInput()
            .value(previousPosition == null ? null : previousPosition.asCustom())
            .withNumberListener(position -> {
                log.info("Selected custom position");
                final CollectBeadsBottomPosition updatedPosition = customPosition(position.intValue());
                viewModel.updatePosition(updatedPosition);
            })
            .label(getString(BOTTOM_POSITION))
            .inGroup(inputGroup().keyboard(keyboard -> keyboard.withActivator(CODE_DOT_NUMERIC, DISABLED)))
            .representation(numericRepresentation()
                .inRange(MIN_POSITION_RANGE, MAX_POSITION_RANGE)
                .unit(getString(CoreStringId.PERCENTAGE_OF_LIQUID_HEIGHT))
                .suffixRequired(false))
            .required(true)
            .withValidator(new RangeValidator(MIN_POSITION_RANGE, MAX_POSITION_RANGE))
            .charLimit(3)
            .edit();
    }

    /**
     * Custom speed editor: seeded from the previous speed's custom value, required, bounded to 1
     * to 10 mm/s. The reported number is wrapped by customSpeed and sent through the type's
     * setter, so SPEED_DOWN and SPEED_UP share this code.
     */
    private void onCustomSpeedSelected(final BeadsSpeed previousSpeed, final InputSpeedType inputSpeedType) {
        numericInput()
            .value(previousSpeed == null ? null : previousSpeed.asCustom())
            .withNumberListener(speed -> {
                log.info("Selected custom speed");
                inputSpeedType.getUpdateSpeedMethod().accept(viewModel, customSpeed(speed.intValue()));
            })
            .label(getString(inputSpeedType.getLabel()))
            .required(true)
            .charLimit(2)
            .inGroup(inputGroup().keyboard(keyboard -> keyboard.withActivator(CODE_DOT_NUMERIC, DISABLED)))
            .representation(numericRepresentation()
                .inRange(MIN_SPEED_RANGE, MAX_SPEED_RANGE)
                .unit(getString(CoreStringId.UNIT_MILLIMETERS_PER_SECOND))
                .suffixRequired(false))
            .withValidator(new RangeValidator(MIN_SPEED_RANGE, MAX_SPEED_RANGE))
            .edit();
    }

    /**
     * Shown beside the menu only while the operation is disabled.
     */
    private QHBox disabledOperationLabel() {
        return hbox(coloredLabel(getString(CoreStringId.DISABLED_OPERATION)))
            .styleClasses("disabled-operation-label-box");
    }

    /**
     * Three items: duplicate, an enable or disable toggle, and delete; duplicate and delete go to
     * the view model, which passes them to the handler without changing the state.
     */
    private Node optionsMenu(final CollectBeadsOperation operation) {
        return optionsMenuSmall(
            new OptionItem(getString(CoreStringId.DUPLICATE_OPERATION), Icons.DUPLICATE, () -> {
                log.info("Duplicate collect beads operation clicked");
                this.viewModel.duplicateOperation();
            }),
            enableDisableOption(operation),
            new OptionItem(getString(CoreStringId.DELETE_OPERATION), Icons.DELETE, () -> {
                log.info("Delete collect beads operation clicked");
                this.viewModel.deleteOperation();
            }))
            .identifier("operationOptionMenu");
    }

    private OptionItem enableDisableOption(final CollectBeadsOperation operation) {
        // The item offered is the opposite of the current flag; choosing it calls updateEnable,
        // and the resulting state rebuilds the menu with the other item.
        if (operation.isEnabled()) {
            return new OptionItem(getString(CoreStringId.DISABLE_OPERATION), Icons.BLOCK,
                () -> {
                    log.info("Disable collect beads operation clicked");
                    this.viewModel.updateEnable(false);
                });
        }
        return new OptionItem(getString(CoreStringId.ENABLE_OPERATION), Icons.CHECK_CIRCLE,
            () -> {
                log.info("Enable collect beads operation clicked");
                this.viewModel.updateEnable(true);
            });
    }

    /**
     * Wraps an icon in a styled box for a dropdown's leading slot; used by both speed dropdowns
     * and the position dropdown.
     */
    private Node dropdownIconWrapper(final IconStyleProvider iconStyle) {
        return hbox(icon(iconStyle)).styleClasses("dropdown-leading-icon-box");
    }
}
