/*
 * Renders one wait operation as a card with a minutes:seconds duration, a magnet position
 * dropdown, a magnets-in switch and an options menu. Data flows one way: each control's listener
 * calls a WaitOperationViewModel update method, the view model emits a new WaitOperationViewState,
 * and handleViewState rebuilds the card's children from that state. getRootView must run before
 * any state arrives, because it captures the card and menu container that handleViewState fills.
 * initialized must run first as well, so that the state holds an operation. The bean and its view
 * model are prototype-scoped, so each injection yields a separate screen with its own state.
 */
package com.valnorex.maght.waitoperation;

import static com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedWaitPrepCoverTipPosition.ABOVE_LIQUID;
import static com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedWaitPrepCoverTipPosition.ABOVE_PLATE;
import static com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedWaitPrepCoverTipPosition.IN_LIQUID;
import static com.valnorex.maght.configuration.protocol.config.context.utils.WaitMagnetPosition.predefinedPosition;
import static com.valnorex.maght.uicomponents.Icons.BLOCK;
import static com.valnorex.maght.uicomponents.Icons.CHECK_CIRCLE;
import static com.valnorex.maght.uicomponents.Icons.DELETE;
import static com.valnorex.maght.uicomponents.Icons.DUPLICATE;
import static com.valnorex.maght.uicomponents.Icons.POSITION_UP_DOWN;
import static com.valnorex.maght.uicomponents.NodeUtils.conditionalNode;
import static com.valnorex.maght.uicomponents.QCard.card;
import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QIcon.icon;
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
import static com.valnorex.maght.uicomponents.control.options.MoreOptionsMenu.optionsMenuSmall;
import static com.valnorex.maght.uicomponents.control.radio.QToggleSwitch.toggleSwitch;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.ButtonActivator.DISABLED;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent.EventCode.CODE_DOT_NUMERIC;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.NumericRepresentation.numericRepresentation;
import static com.valnorex.maght.waitoperation.WaitOperationConstants.MAX_CUSTOM_POSITION;
import static com.valnorex.maght.waitoperation.WaitOperationConstants.MAX_MINUTES_RANGE;
import static com.valnorex.maght.waitoperation.WaitOperationConstants.MAX_SECONDS_RANGE;
import static com.valnorex.maght.waitoperation.WaitOperationConstants.MIN_CUSTOM_POSITION;
import static com.valnorex.maght.waitoperation.WaitOperationConstants.MIN_MINUTES_RANGE;
import static com.valnorex.maght.waitoperation.WaitOperationConstants.MIN_SECONDS_RANGE;
import static javafx.scene.layout.Priority.ALWAYS;
import static lombok.AccessLevel.PROTECTED;
import static org.springframework.beans.factory.config.ConfigurableBeanFactory.SCOPE_PROTOTYPE;
import static org.springframework.util.StringUtils.hasLength;

import com.valnorex.maght.configuration.protocol.config.context.operations.WaitOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.WaitMagnetPosition;
import com.valnorex.maght.coreui.navigation.BaseScreen;
import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.uicomponents.IconStyleProvider;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.control.input.NumericInput;
import com.valnorex.maght.uicomponents.control.input.QInput;
import com.valnorex.maght.uicomponents.control.input.QInputGroup;
import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.control.input.validator.RangeValidator;
import com.valnorex.maght.uicomponents.control.options.OptionItem;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
@Scope(SCOPE_PROTOTYPE)
@Slf4j
public class WaitOperationScreen extends BaseScreen<WaitOperationViewState> {

  /**
   * Constructor-injected by Lombok; the protected getter exposes it to BaseScreen-level code.
   */
  @Getter(PROTECTED)
  private final WaitOperationViewModel viewModel;

  /**
   * Set by the extract callbacks in getRootView and null before that, so handleViewState depends
   * on getRootView having run.
   */
  private QVBox operationCard;
  private QHBox optionMenuContainer;

  /**
   * Stores the handler and seeds the view state; returns this so creation and setup can be
   * chained.
   */
  public WaitOperationScreen initialized(final WaitChangesHandler handler,
      final WaitOperation waitOperation) {
    viewModel.initialize(handler, waitOperation);
    return this;
  }

  public Parent getRootView() {
    // The card and the options container share a stack pane, so the menu and the disabled label
    // are layered over the card rather than laid out inside it.
    return stackPane(card().id("WaitOperationCard").extract(card -> operationCard = card),
        hbox().extract(box -> optionMenuContainer = box).id("WaitOptionsMenuContainer")).id(
        "WaitOperationScreen").stylesheet(WaitOperationScreen.class, "/wait-operation-styles.css");
  }

  @Override
  public void onAttached() {
    // Subscribes after the base attach logic; from then on every emitted state replaces the card
    // contents.
    super.onAttached();
    subscribeViewState(viewModel.getViewState(), this::handleViewState);
  }

  /**
   * Rebuilds header and content from scratch on every state, so a single changed field, such as
   * new seconds, recreates all inputs with values read from the operation.
   */
  private void handleViewState(final WaitOperationViewState viewState) {
    var operation = viewState.operation();
    // The default view state has a null operation, so this call would throw if a state arrived
    // before initialized seeded one.
    operationCard.disabled(!operation.isEnabled()).getChildren()
        .setAll(header(), content(operation));
    optionMenuContainer.getChildren().setAll(
        conditionalNode(!operation.isEnabled(), this::disabledOperationLabel),
        optionsMenu(operation));
  }

  private Node content(final WaitOperation operation) {
    return vbox(operationView(operation)).id("WaitOperationContent");
  }

  private Node operationView(final WaitOperation operation) {
    return hbox(durationInput(operation), positionDropdown(operation), magnetsInToggle(operation),
        region().horizontalGrow(ALWAYS)).id("OperationDetails");
  }

  private QVBox magnetsInToggle(final WaitOperation operation) {
    return vbox(toggleSwitch(getString(WaitOperationStringId.MAGNETS_IN)).selected(
            operation.magnetsIn()).withListener(isSelected -> {
          log.info("Magnets in selected to {}", isSelected);
          viewModel.updateMagnetsIn(isSelected);
        }).identifier("magnetsInSwitch"))
        .styleClasses("magnets-toggle");
  }

  private Node header() {
    return hbox(header4(getString(CoreStringId.WAIT)).id("WaitOperationTitle"),
        region().horizontalGrow(ALWAYS)).id("WaitOperationHeader");
  }

  private Node durationInput(final WaitOperation operation) {
    // Minutes and seconds share one input group, and its keyboard disables the decimal-dot key so
    // only whole numbers can be typed.
    var group = inputGroup().keyboard(
        keyboard -> keyboard.withActivator(CODE_DOT_NUMERIC, DISABLED));
    return hbox(minutesInput(operation, group),
        header4(getString(WaitOperationStringId.DURATION_SEPARATOR)).styleClasses(
            "duration-separator"), secondsInput(operation, group)).styleClasses("duration-input");
  }

  private QInput minutesInput(final WaitOperation operation, final QInputGroup group) {
    // Saving an empty field yields "0", and clearDefaultValue empties a field holding 0 when it is
    // edited; for example, minutes 0 shows a blank entry, and confirming the blank stores 0.
    return inputField(numericInput().value(operation.minutes())
        .withNumberListener(minutes -> viewModel.updateDurationMinutes(minutes.intValue()))
        .representation(numericRepresentation().inputValueModifier(
                input -> clearDefaultValue(input, 0))
            .inRange(MIN_MINUTES_RANGE, MAX_MINUTES_RANGE)).label(
            getString(WaitOperationStringId.MINUTES)).charLimit(3).onSaveFormatter(
            text -> hasLength(text) ? text : String.valueOf(0)).withValidator(
            new RangeValidator((float) MIN_MINUTES_RANGE, (float) MAX_MINUTES_RANGE))
        .inGroup(group)).styleClass("minutes-input").identifier("operationMinutesInput");
  }

  private QInput secondsInput(final WaitOperation operation, final QInputGroup group) {
    // Mirrors minutesInput, except that the two-character limit matches the maximum of 59 seconds.
    return inputField(numericInput().value(operation.seconds())
        .withNumberListener(seconds -> viewModel.updateDurationSeconds(seconds.intValue()))
        .representation(numericRepresentation().inputValueModifier(
                input -> clearDefaultValue(input, 0))
            .inRange(MIN_SECONDS_RANGE, MAX_SECONDS_RANGE)).withValidator(
            new RangeValidator((float) MIN_SECONDS_RANGE, (float) MAX_SECONDS_RANGE)).label(
            getString(WaitOperationStringId.SECONDS)).charLimit(2).onSaveFormatter(
            text -> hasLength(text) ? text : String.valueOf(0)).inGroup(group))
        .styleClass("seconds-input").identifier("operationSecondsInput");
  }

  // Empties the input while it still holds the default value, so typing starts fresh
  private TextInput clearDefaultValue(final TextInput input, final int value) {
    // This cast holds because the modifier is attached only to inputs built with numericInput().
    var numericInput = (NumericInput) input;
    if (numericInput.getIntValue() == value) {
      input.text("");
    }
    return input;
  }

  private Node positionDropdown(final WaitOperation operation) {
    // The three fixed choices map to predefined positions; the customizable entry calls
    // onCustomPositionSelected, which reports its value separately.
    return singleChoiceCustomizableDropdown(getString(WaitOperationStringId.POSITION),
        List.of(dropdownItem(getString(CoreStringId.POSITION_ABOVE_PLATE),
                predefinedPosition(ABOVE_PLATE)),
            dropdownItem(getString(CoreStringId.POSITION_ABOVE_LIQUID),
                predefinedPosition(ABOVE_LIQUID)),
            dropdownItem(getString(CoreStringId.POSITION_IN_LIQUID), predefinedPosition(IN_LIQUID)))).value(
            operation.position()).withListener(position -> {
          log.info("Selected predefined position");
          viewModel.updatePosition(position);
        }).withValueProvider(this::onCustomPositionSelected)
        .withLabelProvider(position -> getString(CoreStringId.VALUE_UNIT, position.asCustom(),
            getString(CoreStringId.UNIT_PERCENTAGE).get())).leading(
            dropdownIconWrapper(POSITION_UP_DOWN)).styleClass("position-input").identifier(
            "operationPositionInput");
  }

  /**
   * Opens a numeric editor for a custom position, prefilled from the previous position or left
   * empty when there is none. The entered number becomes a custom WaitMagnetPosition and is pushed
   * to the view model, whose new state then redraws the dropdown.
   */
  private void onCustomPositionSelected(final WaitMagnetPosition previousPosition) {
    numericInput().value(previousPosition == null ? null : previousPosition.asCustom())
        .withNumberListener(position -> {
          log.info("Selected custom position");
          var updatedPosition = WaitMagnetPosition.customPosition(position.intValue());
          viewModel.updatePosition(updatedPosition);
        }).label(getString(WaitOperationStringId.POSITION)).inGroup(inputGroup().keyboard(
            keyboard -> keyboard.withActivator(CODE_DOT_NUMERIC, DISABLED))).representation(
            numericRepresentation().inRange(MIN_CUSTOM_POSITION, MAX_CUSTOM_POSITION).unit(
                getString(CoreStringId.PERCENTAGE_OF_MIXING_COLUMN)).suffixRequired(false))
        .charLimit(3).required(true).withValidator(
            new RangeValidator((float) MIN_CUSTOM_POSITION, (float) MAX_CUSTOM_POSITION)).edit();
  }

  private Node dropdownIconWrapper(final IconStyleProvider iconStyle) {
    return hbox(icon(iconStyle)).styleClasses("dropdown-leading-icon-box");
  }

  private Node optionsMenu(final WaitOperation operation) {
    // Menu order is duplicate, enable or disable, then delete. Duplicate and delete go straight to
    // the handler without changing the view state.
    return optionsMenuSmall(
        new OptionItem(getString(CoreStringId.DUPLICATE_OPERATION), DUPLICATE, () -> {
          log.info("Duplicate wait operation clicked");
          viewModel.duplicateOperation();
        }), enableDisableOption(operation),
        new OptionItem(getString(CoreStringId.DELETE_OPERATION), DELETE, () -> {
          log.info("Delete wait operation clicked");
          viewModel.deleteOperation();
        })).identifier("operationOptionMenu");
  }

  private OptionItem enableDisableOption(final WaitOperation operation) {
    // Offers the opposite of the current state: an enabled operation gets a disable action, and a
    // disabled one gets an enable action.
    if (operation.isEnabled()) {
      return new OptionItem(getString(CoreStringId.DISABLE_OPERATION), BLOCK, () -> {
        log.info("Disable wait operation clicked");
        viewModel.updateEnable(false);
      });
    }

    return new OptionItem(getString(CoreStringId.ENABLE_OPERATION), CHECK_CIRCLE, () -> {
      log.info("Enable wait operation clicked");
      viewModel.updateEnable(true);
    });
  }

  private QHBox disabledOperationLabel() {
    return hbox(coloredLabel(getString(CoreStringId.DISABLED_OPERATION))).styleClasses(
        "disabled-operation-label-box");
  }
}
