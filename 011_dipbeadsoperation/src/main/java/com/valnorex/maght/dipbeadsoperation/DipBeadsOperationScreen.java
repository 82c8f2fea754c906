/*
 * Builds a card for editing one dip-beads operation, with a down-speed and an up-speed dropdown
 * and a small options menu offering duplicate, enable or disable, and delete. getRootView creates
 * two empty containers and keeps references to them. handleViewState then refills both containers
 * from the operation in each view state it receives. Every user action goes to
 * DipBeadsOperationViewModel. The view model updates its state, which leads to a redraw, and it
 * notifies the DipBeadsChangesHandler passed to initialized. Call initialized and getRootView
 * before view states arrive, because handleViewState uses the container fields and the view model
 * needs its handler.
 */
package com.valnorex.maght.dipbeadsoperation;

import com.valnorex.maght.configuration.protocol.config.context.operations.DipBeadsOperation;
import com.valnorex.maght.configuration.protocol.config.context.utils.BeadsSpeed;
import com.valnorex.maght.configuration.protocol.config.context.utils.PredefinedSpeed;
import com.valnorex.maght.coreui.navigation.BaseScreen;
import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.uicomponents.IconStyleProvider;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.NodeUtils;
import com.valnorex.maght.uicomponents.QCard;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QIcon;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QRegion;
import com.valnorex.maght.uicomponents.QStackPane;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.control.input.NumericInput;
import com.valnorex.maght.uicomponents.control.input.QInputGroup;
import com.valnorex.maght.uicomponents.control.input.SingleChoiceCustomizableDropdown;
import com.valnorex.maght.uicomponents.control.input.validator.RangeValidator;
import com.valnorex.maght.uicomponents.control.options.MoreOptionsMenu;
import com.valnorex.maght.uicomponents.control.options.OptionItem;
import com.valnorex.maght.uicomponents.dialogs.keyboard.ButtonActivator;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent;
import com.valnorex.maght.uicomponents.dialogs.keyboard.NumericRepresentation;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.Priority;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Slf4j
@Scope("prototype")
@RequiredArgsConstructor
public class DipBeadsOperationScreen extends BaseScreen<DipBeadsOperationViewState> {

    /**
     * Injected through the Lombok constructor. Both this screen and the view model are
     * prototype-scoped beans, so each screen Spring creates gets its own view model instance.
     */
    private final DipBeadsOperationViewModel viewModel;

    /**
     * Both fields stay null until the extract callbacks in getRootView run. handleViewState
     * dereferences them, so a view state handled before getRootView would throw a
     * NullPointerException.
     */
    private QVBox operationCard;
    private QHBox optionMenuContainer;

    /**
     * Returns this so creation and initialization can be chained. The view model stores the
     * handler and puts the operation into its view state.
     */
    public DipBeadsOperationScreen initialized(final DipBeadsChangesHandler dipBeadsChangesHandler,
                                               final DipBeadsOperation dipBeadsOperation) {
        viewModel.initialize(dipBeadsChangesHandler, dipBeadsOperation);
        return this;
    }

    /**
     * The casts require the card node to be a QVBox and the hbox node to be a QHBox; otherwise the
     * cast throws ClassCastException when getRootView runs.
     */
    public Parent getRootView() {
        return QStackPane.stackPane(
                        QCard.card().id("DipBeadsOperationCard").extract(card -> operationCard = (QVBox) card),
                        QHBox.hbox().extract(box -> optionMenuContainer = (QHBox) box).id("DipBeadsOptionsMenuContainer")
                )
                .id("DipBeadsOperationScreen")
                .stylesheet(DipBeadsOperationScreen.class, "/dip-beads-operation-styles.css");
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // handleViewState is registered here with the view model's state, so subscription begins
        // only once the screen is attached.
        subscribeViewState(viewModel.getViewState(), this::handleViewState);
    }

    /**
     * The card's children and the menu are replaced with new nodes on every state. Each dropdown
     * therefore shows the current speeds, and each menu item's enable or disable label matches the
     * current flag. A disabled operation greys out the card and adds the disabled label next to
     * the menu.
     */
    private void handleViewState(DipBeadsOperationViewState viewState) {
        final var operation = viewState.operation();
        operationCard.disabled(!operation.isEnabled())
                .getChildren()
                .setAll(header(), content(operation));

        optionMenuContainer.getChildren()
                .setAll(
                        NodeUtils.conditionalNode(!operation.isEnabled(), this::disabledOperationLabel),
                        optionsMenu(operation)
                );
    }

    private Node header() {
        return QHBox.hbox(
                        QLabel.header4(getString(CoreStringId.DIP_BEADS_WITHOUT_RELEASE)).id("DipBeadsOperationTitle"),
                        QRegion.region().horizontalGrow(Priority.ALWAYS)
                )
                .id("DipBeadsOperationHeader");
    }

    @SuppressWarnings("java:S1602")
    private Node optionsMenu(DipBeadsOperation operation) {
        // Menu order is duplicate, then the enable or disable toggle, then delete. Duplicate and
        // delete go directly to the handler through the view model and do not change the view
        // state.
        return MoreOptionsMenu.optionsMenuSmall(
                        new OptionItem(getString(CoreStringId.DUPLICATE_OPERATION), Icons.DUPLICATE, () -> {
                            log.info("Duplicate dip beads operation clicked");
                            viewModel.duplicateOperation();
                        }),
                        enableDisableOption(operation),
                        new OptionItem(getString(CoreStringId.DELETE_OPERATION), Icons.DELETE, () -> {
                            log.info("Delete dip beads operation clicked");
                            viewModel.deleteOperation();
                        })
                )
                .identifier("operationOptionMenu");
    }

    /**
     * Offers the opposite of the current flag. For an enabled operation it builds a "disable" item
     * that calls updateEnable(false); that builds a new operation, publishes a new state and calls
     * onChange.
     */
    private OptionItem enableDisableOption(DipBeadsOperation operation) {
        if (operation.isEnabled()) {
            return new OptionItem(getString(CoreStringId.DISABLE_OPERATION), Icons.BLOCK, () -> {
                log.info("Disable dip beads operation clicked");
                viewModel.updateEnable(false);
            });
        }

        return new OptionItem(getString(CoreStringId.ENABLE_OPERATION), Icons.CHECK_CIRCLE, () -> {
            log.info("Enable dip beads operation clicked");
            viewModel.updateEnable(true);
        });
    }

    /**
     * The down-speed input comes first, then the up-speed input. Each takes its value and its
     * update path from its InputSpeedType.
     */
    private Node content(DipBeadsOperation operation) {
        return QHBox.hbox(
                        speedInput(operation, InputSpeedType.SPEED_DOWN),
                        speedInput(operation, InputSpeedType.SPEED_UP)
                )
                .id("DipBeadsOperationContent");
    }

    /**
     * The dropdown lists three predefined speeds and also allows a custom one. Its starting value
     * is downSpeed for SPEED_DOWN and upSpeed for SPEED_UP. A chosen speed goes through the enum's
     * method reference, so picking Fast in the up input calls viewModel.updateUpSpeed with the
     * FAST predefined speed. The value provider opens the numeric editor for a custom speed. The
     * label provider renders a speed as its asCustom() number with the millimetres-per-second
     * unit.
     */
    private Node speedInput(DipBeadsOperation operation, InputSpeedType inputSpeedType) {

        return SingleChoiceCustomizableDropdown.singleChoiceCustomizableDropdown(getString(inputSpeedType.getLabel()),
                List.of(
                        SingleChoiceCustomizableDropdown.dropdownItem(getString(CoreStringId.FAST), BeadsSpeed.predefinedSpeed(PredefinedSpeed.FAST)),
                        SingleChoiceCustomizableDropdown.dropdownItem(getString(CoreStringId.MEDIUM), BeadsSpeed.predefinedSpeed(PredefinedSpeed.MEDIUM)),
                        SingleChoiceCustomizableDropdown.dropdownItem(getString(CoreStringId.SLOW), BeadsSpeed.predefinedSpeed(PredefinedSpeed.SLOW))))
                .value(InputSpeedType.SPEED_DOWN == inputSpeedType ? operation.downSpeed() : operation.upSpeed())
                .withListener(speed -> {
                    log.info("Selected predefined speed");
                    inputSpeedType.getUpdateSpeedMethod().accept(viewModel, speed);
                })
                .withValueProvider(speed -> onCustomSpeedSelected(speed, inputSpeedType))
                .withLabelProvider(speed ->
                        getString(CoreStringId.VALUE_UNIT, speed.asCustom(), getString(CoreStringId.UNIT_MILLIMETERS_PER_SECOND).get()))
                .leading(dropdownIconWrapper(inputSpeedType.getIcon()))
                .styleClass("speed-input")
                .identifier(inputSpeedType.getIdentifier());
    }

    /**
     * A null previous speed opens the editor empty; otherwise it opens pre-filled with that
     * speed's custom value. The number entered is truncated with intValue and wrapped as a custom
     * speed. For example, entering 7 in the down input calls updateDownSpeed with customSpeed(7).
     */
    private void onCustomSpeedSelected(BeadsSpeed previousSpeed, InputSpeedType inputSpeedType) {
        NumericInput.numericInput()
                .value(previousSpeed == null ? null : previousSpeed.asCustom())
                .withNumberListener(speed -> {
                    log.info("Selected custom speed");
                    inputSpeedType.getUpdateSpeedMethod().accept(viewModel, BeadsSpeed.customSpeed(speed.intValue()));
                })
                .label(getString(inputSpeedType.getLabel()))
                .required(true)
                .charLimit(2)
                .inGroup(QInputGroup.inputGroup().keyboard(k -> k.withActivator(KeyboardEvent.EventCode.CODE_DOT_NUMERIC, ButtonActivator.DISABLED)))
                .representation(NumericRepresentation.numericRepresentation()
                        .inRange(DipBeadsOperationConstants.MIN_SPEED_RANGE, DipBeadsOperationConstants.MAX_SPEED_RANGE)
                        .unit(getString(CoreStringId.UNIT_MILLIMETERS_PER_SECOND))
                        .suffixRequired(false)
                )
                .withValidator(new RangeValidator(DipBeadsOperationConstants.MIN_SPEED_RANGE, DipBeadsOperationConstants.MAX_SPEED_RANGE))
                .edit();
    }

    private QHBox disabledOperationLabel() {
        return QHBox.hbox(QLabel.coloredLabel(getString(CoreStringId.DISABLED_OPERATION)))
                .styleClasses("disabled-operation-label-box");
    }

    /**
     * Wraps the icon in a box that carries the dropdown-leading-icon-box style class.
     */
    private Node dropdownIconWrapper(IconStyleProvider iconStyle) {
        return QHBox.hbox(QIcon.icon(iconStyle)).styleClasses("dropdown-leading-icon-box");
    }

    @Override
    protected DipBeadsOperationViewModel getViewModel() {
        return viewModel;
    }
}
