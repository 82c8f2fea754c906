/*
 * Builds the JavaFX screen for adding or editing a plate inside a protocol block, as a Spring
 * prototype bean whose state lives in AddNewPlateViewModel. Callers chain the with* methods to
 * hand the block, target and plate being edited to the view model before the screen is shown.
 * getRootView lays out a header with close and save buttons, a content box for the plate inputs,
 * and a child container where the well-contents screen is hosted. After attach, each view state
 * rebuilds the inputs and, once a plate function is chosen, refreshes the well contents. Input
 * changes go back to the view model, and its view events close the screen, show a snackbar or open
 * a cooling warning dialog.
 */
package com.valnorex.maght.addnewplate;

import com.valnorex.maght.addnewplate.errorvalidation.ValidationError;
import com.valnorex.maght.addnewplate.events.PlateCoolingConfirmationRequired;
import com.valnorex.maght.addnewplate.events.PlateNameUpdated;
import com.valnorex.maght.addnewplate.events.PlateSaved;
import com.valnorex.maght.addnewplate.events.external.WellContentsDataChanged;
import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationElement;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationPlate;
import com.valnorex.maght.configuration.protocol.config.context.utils.WellContentsData;
import com.valnorex.maght.coreui.navigation.BaseScreen;
import com.valnorex.maght.coreui.navigation.CoreNavigator;
import com.valnorex.maght.coreui.navigation.child.ChildScreenNavController;
import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.coreui.view.ViewEvent;
import com.valnorex.maght.labwarefilesmanagement.dto.PlateLabwareType;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QButton;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.button.ButtonInfo;
import com.valnorex.maght.uicomponents.control.input.DropDownItem;
import com.valnorex.maght.uicomponents.control.input.SingleChoiceDropdown;
import com.valnorex.maght.uicomponents.control.input.formatters.DefaultFormattingErrorHandler;
import com.valnorex.maght.uicomponents.control.input.validator.DefaultValidationErrorHandler;
import com.valnorex.maght.uicomponents.dialogs.info.ErrorMessageInfo;
import com.valnorex.maght.uicomponents.dialogs.keyboard.DefaultInputRepresentations;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javafx.beans.binding.StringBinding;
import javafx.scene.Node;
import javafx.scene.Parent;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.Nullable;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

import static com.valnorex.maght.addnewplate.AddNewPlateStringId.COOL_THIS_PLATE;
import static com.valnorex.maght.addnewplate.AddNewPlateStringId.PLATE;
import static com.valnorex.maght.addnewplate.AddNewPlateStringId.PLATE_LABEL;
import static com.valnorex.maght.addnewplate.AddNewPlateStringId.PLATE_LABEL_WITH_NAME_HOLDER;
import static com.valnorex.maght.addnewplate.AddNewPlateStringId.PLATE_NAME;
import static com.valnorex.maght.uicomponents.QCard.fullResizableCard;
import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QSeparator.separator;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static com.valnorex.maght.uicomponents.TextUtils.bindString;
import static com.valnorex.maght.uicomponents.TextUtils.emptyString;
import static com.valnorex.maght.uicomponents.control.QCheckBox.checkBox;
import static com.valnorex.maght.uicomponents.control.input.DropDownItem.dropDownItem;
import static com.valnorex.maght.uicomponents.control.input.QInput.inputField;
import static com.valnorex.maght.uicomponents.control.input.SingleChoiceDropdown.singleChoiceDropdown;
import static com.valnorex.maght.uicomponents.control.input.TextInput.textInput;
import static com.valnorex.maght.uicomponents.dialogs.ErrorMessage.errorMessage;
import static com.valnorex.maght.uicomponents.snackbars.Snackbar.snackbarSuccess;
import static java.util.Collections.emptyList;
import static java.util.Comparator.comparing;
import static javafx.scene.layout.Priority.ALWAYS;

/**
 * Prototype scope gives every injection its own instance, so the node fields and the view model
 * below are never shared between two open screens.
 */
@Slf4j
@Component
@Scope(value = "prototype")
@RequiredArgsConstructor
public class AddNewPlateScreen extends BaseScreen<AddNewPlateViewState> {

    /**
     * Attached to navController in getRootView; it must be attached before updateWellContents
     * navigates through it.
     */
    private final WellContentsNavigator wellContentsNavigatorProvider;
    private final ChildScreenNavController navController;
    @Getter(AccessLevel.PROTECTED)
    private final AddNewPlateViewModel viewModel;
    private final CoreNavigator navigator;
    private final PlateFunctionTypeInfoProvider plateFunctionTypeInfoProvider;

    /**
     * These four node references are captured through extract while the view is built and stay
     * null until then, so getRootView must run before the first view state arrives.
     */
    private QLabel labelHeader;
    private QButton saveButton;
    private QVBox contentBox;
    /**
     * Reassigned every time plateFunctionInput builds a new dropdown, so it always points at the
     * dropdown of the latest content rebuild.
     */
    private SingleChoiceDropdown<PlateTypeFunctionItem> functionTypeDropdownInput;

    /**
     * Each with* method only forwards to the view model and returns this, so they can be chained
     * before the screen is shown.
     */
    public AddNewPlateScreen withinEnclosingBlock(final ProtocolCreationBlock block) {
        viewModel.setEnclosingBlock(block);
        return this;
    }

    public AddNewPlateScreen withTargetElement(final ProtocolCreationElement target) {
        viewModel.setTargetElement(target);
        return this;
    }

    /**
     * The element may be null while the plate is required; both are passed together to the view
     * model's editing setup.
     */
    public AddNewPlateScreen withEditingElement(
        @Nullable final ProtocolCreationElement element,
        final ProtocolCreationPlate plate
    ) {
        viewModel.setEditingPlate(element, plate);
        return this;
    }

    /**
     * The first inner vbox becomes contentBox and is refilled on every view state; the second is
     * handed to navController as the container for the well-contents child screens, below the
     * plate inputs.
     */
    public Parent getRootView() {
        return hbox(
            fullResizableCard(header(), separator().id("HeaderContentSeparator"), vbox(
                vbox().extract(box -> contentBox = box),
                vbox().extract(box -> {
                    // The navigator gets the controller first and only then is the container
                    // registered, so the child screen has a place to render when navigation
                    // starts.
                    wellContentsNavigatorProvider.attachViewController(navController);
                    navController.attachViewContainer(box);
                })
            ).verticalGrow(ALWAYS).id("Content")).verticalGrow(ALWAYS).id("MainCard")
        )
            .id("AddPlateScreen").verticalGrow(ALWAYS)
            .stylesheet(AddNewPlateScreen.class, "/add-new-plate-styles.css");
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Subscribes after the base attach so every emitted state is handled by handleViewState.
        subscribeViewState(viewModel.getViewState(), this::handleViewState);
    }

    /**
     * PlateSaved closes the screen, so a successful save leaves it; event types not listed here
     * are ignored.
     */
    protected void handleViewEvent(@NonNull final ViewEvent viewEvent) {
        if (viewEvent instanceof PlateSaved) {
            navigator.navigateBack();
        } else if (viewEvent instanceof PlateNameUpdated) {
            snackbarSuccess(getString(AddNewPlateStringId.PLATE_NAME_UPDATED)).show();
        } else if (viewEvent instanceof PlateCoolingConfirmationRequired) {
            showOnlyOnePlateCanBeCooledWarningMessage();
        }
    }

    /**
     * Reports navController as this screen's only child screen controller.
     */
    protected List<ChildScreenNavController> getChildScreenControllers() {
        return Collections.singletonList(navController);
    }

    private void handleViewState(final AddNewPlateViewState viewState) {
        // Content is replaced wholesale, so every input node, including the function dropdown, is
        // recreated on each state.
        contentBox.getChildren().setAll(content(viewState));

        // Without a function type the header shows the placeholder label and the well contents are
        // left untouched.
        if (viewState.isPlateFunctionTypeSelected()) {
            labelHeader.text(getString(PLATE_LABEL, viewState.plateName()));
            updateWellContents(viewState);
        } else {
            labelHeader.text(getString(PLATE_LABEL_WITH_NAME_HOLDER));
        }

        saveButton.disabled(!viewState.isSaveButtonEnabled());
        // Runs after the rebuild above, so it acts on the new dropdown; in edit mode the plate
        // function cannot be changed because its dropdown is hidden.
        functionTypeDropdownInput.setVisible(!viewState.isEditingPlate());
    }

    private void updateWellContents(final AddNewPlateViewState viewState) {
        // The plate type counts as undefined when none is selected or when the selected labware is
        // missing; for example, a selected type whose labware reports
        // SELECTED_PLATE_LABWARE_MISSING still yields true.
        final boolean isUndefinedPlateType = !viewState.isPlateTypeSelected() || viewState.validationErrors().contains(ValidationError.SELECTED_PLATE_LABWARE_MISSING);

        // Both steps run on every state that has a function type: one navigates the child area,
        // the other pushes the same data to the child screen as an event.
        navigateToWellContents(viewState, isUndefinedPlateType);
        sendWellContentsDataChangedEvent(viewState, isUndefinedPlateType);
    }

    private void navigateToWellContents(final AddNewPlateViewState viewState, final boolean isUndefinedPlateType) {
            // Previous dispense contents are always passed as an empty list here.
            final var wellContentsData = WellContentsData.builder()
                    .isReusingPlate(viewState.isReusingPlate())
                    .isUndefinedPlateType(isUndefinedPlateType)
                    .maxVolume(viewState.selectedPlateTypeMaxVolume())
                    .initialContents(viewState.contents())
                    .previousDispenseContents(emptyList())
                    .dispenseContents(viewState.dispenseContents())
                    .build();
            // Edits made on the well-contents screen come back through onPlateContentsChange into
            // the view model.
            wellContentsNavigatorProvider.navigateToWellContents(wellContentsData, this::onPlateContentsChange);
    }

    private void onPlateContentsChange(final List<PlateContent> plateContents) {
        log.info("Plate initialContents changed");
        viewModel.updateContents(plateContents);
    }

    private void sendWellContentsDataChangedEvent(final AddNewPlateViewState viewState, final boolean isUndefinedPlateType) {
        // Carries the same values as navigateToWellContents, except that previousDispenseContents
        // is not set.
        final var wellContentsChangeData = WellContentsData.builder()
                .initialContents(viewState.contents())
                .isReusingPlate(viewState.isReusingPlate())
                .isUndefinedPlateType(isUndefinedPlateType)
                .maxVolume(viewState.selectedPlateTypeMaxVolume())
                .dispenseContents(viewState.dispenseContents())
                .build();

        // Delivered through navController, which passes it to the hosted child screen.
        navController.sendExternalEvent(new WellContentsDataChanged(wellContentsChangeData));
    }

    /**
     * The empty hbox grows to take the free width, which pushes the close and save buttons to the
     * right edge.
     */
    private QHBox header() {
        return hbox(
            QLabel.header2(getString(PLATE_LABEL_WITH_NAME_HOLDER)).extract(label -> labelHeader = label),
            hbox().horizontalGrow(ALWAYS),
            QButton.borderlessIconButton(
                Icons.CLOSE,
                ignore -> {
                    log.info("Close button clicked");
                    // Closing goes back without saving; nothing in the view model is called.
                    navigator.navigateBack();
                }
            ).identifier("closeButton").id("CloseButton"),
            QButton.primaryButton(
                getString(CoreStringId.SAVE),
                ignore -> {
                    log.info("Save button clicked");
                    // Saving is delegated; the screen closes only when the view model later emits
                    // PlateSaved.
                    viewModel.savePlate();
                }
            ).identifier("saveButton").id("SaveButton")
                .extract(button -> saveButton = button)
        ).id("Header");
    }

    /**
     * Always returns exactly one node: only the function dropdown until a function type is chosen,
     * then the full row of inputs.
     */
    private Node[] content(final AddNewPlateViewState viewState) {
        if (!viewState.isPlateFunctionTypeSelected()) {
            return new Node[]{basicPlateInformationView(viewState)};
        }

        return new Node[]{fullPlateInformationView(viewState)};
    }

    private Node basicPlateInformationView(final AddNewPlateViewState viewState) {
        return hbox(
            plateFunctionInput(viewState)
        ).id("PlateInformationView");
    }

    private Node fullPlateInformationView(final AddNewPlateViewState viewState) {
        return hbox(
            plateFunctionInput(viewState),
            plateTypeInput(viewState),
            plateNameInput(viewState),
            temperatureCheckbox(viewState)
        ).id("PlateInformationView");
    }

    /**
     * Items are rebuilt from the existing plates on every state; each selection is forwarded to
     * the view model, which emits a new state and so rebuilds this dropdown.
     */
    private Node plateFunctionInput(final AddNewPlateViewState viewState) {
        return singleChoiceDropdown(
            getString(PLATE),
            createPlateFunctionDropdownItems(viewState.existingPlates())
        )
            .extract(dropdown -> functionTypeDropdownInput = dropdown)
            .initialValue(viewState.plateTypeFunctionItem())
            .withChangeListener(plateFunction -> {
                log.info("Selected plate function type is {}", plateFunction);
                // Triggers the rebuild that swaps the basic view for the full view once a function
                // type is set.
                viewModel.updatePlateData(plateFunction);
            })
            .mandatory(true)
            .identifier("selectedPlateExpandButton")
            .width(284);
    }

    private Node plateTypeInput(final AddNewPlateViewState viewState) {
        // The dropdown is disabled when the plate is reused or when there are no plate types to
        // choose from.
        final List<PlateLabwareType> plateTypes = viewState.selectablePlateTypes();
        final boolean arePlateTypesEmpty = CollectionUtils.isEmpty(plateTypes);
        final String selectedId = viewState.selectedPlateTypeId();
        final Set<ValidationError> validationErrors = viewState.validationErrors();

        // When the selected id matches no item, the label shows the not-found text with that id if
        // the labware is missing, and otherwise the selected type's name.
        return singleChoiceDropdown(
            getString(CoreStringId.PLATE_TYPE),
            createPlateTypeDropdownItems(plateTypes)
        )
            .withNotFoundItemToLabel(ignored -> validationErrors
                .contains(ValidationError.SELECTED_PLATE_LABWARE_MISSING)
                ? getString(CoreStringId.ITEM_NOT_FOUND, selectedId)
                : bindString(viewState.selectedPlateTypeName()))
            .initialValue(selectedId)
            .withChangeListener(plateTypeId -> {
                log.info("Selected plate type is {}", plateTypeId);
                // Every change is forwarded by id, matching the id values used in
                // createPlateTypeDropdownItems.
                viewModel.updateSelectedPlateType(plateTypeId);
            })
            .withErrorHelperText(getErrorText(validationErrors))
            .withErrorState(!CollectionUtils.isEmpty(validationErrors))
            .mandatory(true)
            .disabled(viewState.isReusingPlate() || arePlateTypesEmpty)
            .width(300)
            .identifier("plateTypeExpandButton");
    }

    /**
     * Shows only the error with the smallest priority value; for example, with errors of priority
     * 2 and 1, only the text of priority 1 is shown, and an empty set gives an empty string.
     */
    public StringBinding getErrorText(final Set<ValidationError> errorSet) {
        return errorSet.stream().min(comparing(ValidationError::getPriority))
                .map(ValidationError::getErrorText)
                .map(this::getString)
                .orElse(emptyString());
    }

    /**
     * The name is required and limited to 20 characters; each change is forwarded, and the field
     * is disabled for reused plates.
     */
    private Node plateNameInput(final AddNewPlateViewState viewState) {
        return inputField(
            textInput()
                .label(getString(PLATE_NAME))
                .text(viewState.plateName())
                .withListener(newName -> {
                    log.info("Plate name has been changed");
                    viewModel.updatePlateName(newName);
                })
                .charLimit(20)
                .representation(DefaultInputRepresentations.TEXT_FIELD)
                .validationHandler(DefaultValidationErrorHandler.defaultValidationErrorHandler()
                    .withFieldRequiredHandler())
                .formattingErrorHandler(DefaultFormattingErrorHandler.defaultFormattingErrorHandler())
                .required(true)
        )
            .identifier("plateNameInput")
            .disabled(viewState.isReusingPlate())
            .styleClass("plate-name-input");
    }

    /**
     * The checked state comes from the view state rather than from the click; the view model may
     * respond with PlateCoolingConfirmationRequired instead of toggling.
     */
    private Node temperatureCheckbox(final AddNewPlateViewState viewState) {
        return checkBox(getString(AddNewPlateStringId.COOL_AFTER_RUN))
            .onClick(event -> {
                log.info("Temperature checkbox clicked");
                viewModel.onTemperatureCheckboxClicked();
            })
            .selected(viewState.shouldBeCooled())
            .disabled(viewState.isReusingPlate())
            .identifier("coolCheckBox");
    }

    /**
     * Labels come from the type names and values from the ids, so
     * initialValue(selectedPlateTypeId) can match an item.
     */
    private List<DropDownItem<String>> createPlateTypeDropdownItems(final List<PlateLabwareType> plateTypes) {
        return plateTypes.stream()
            .map(plateType -> dropDownItem(bindString(plateType.getName()), plateType.getId()))
            .toList();
    }

    /**
     * Reuse items are added before the new function types, which fixes their order in the
     * dropdown.
     */
    private List<DropDownItem<PlateTypeFunctionItem>> createPlateFunctionDropdownItems(final List<PlateTypeFunctionItem> existingPlatesItems) {
        final var dropDownItems = new ArrayList<DropDownItem<PlateTypeFunctionItem>>();

        dropDownItems.addAll(createReusePlateDropdownItems(existingPlatesItems));
        dropDownItems.addAll(createNewPlateFunctionTypeDropdownItems());

        return dropDownItems;
    }

    private List<DropDownItem<PlateTypeFunctionItem>> createNewPlateFunctionTypeDropdownItems() {
        // Every new-type item is filed under the Add new section label.
        final StringBinding addNewLabelSection = getString(CoreStringId.ADD_NEW);

        return plateFunctionTypeInfoProvider.plateTypes().stream()
                .map(type -> dropDownItem(
                        plateFunctionTypeInfoProvider.getName(type),
                        new PlateTypeFunctionItem(type),
                        addNewLabelSection
                ))
                .toList();
    }

    /**
     * Only selectable existing plates are offered, each under the Reuse section and labelled by
     * its plate name.
     */
    private List<DropDownItem<PlateTypeFunctionItem>> createReusePlateDropdownItems(final List<PlateTypeFunctionItem> existingPlatesItems) {
        final StringBinding reuseSectionName = getString(CoreStringId.REUSE);

        return existingPlatesItems.stream()
                .filter(PlateTypeFunctionItem::isSelectable)
                .map(item -> dropDownItem(
                        bindString(item.existingPlate().plateName()),
                        item,
                        reuseSectionName
                ))
                .toList();
    }

    /**
     * Cancel only closes the dialog; the action button is the only path that sets the plate to be
     * cooled.
     */
    private void showOnlyOnePlateCanBeCooledWarningMessage() {
        errorMessage(
            ErrorMessageInfo.builder()
                .icon(Icons.WARNING)
                .warningMessage(getString(AddNewPlateStringId.ONE_PLATE_CAN_BE_COOLED))
                .explanationMessage(getString(AddNewPlateStringId.PLATE_TO_COOL_ALREADY_SELECTED))
                .backButtonInfo(ButtonInfo.secondaryButtonInfo(getString(CoreStringId.CANCEL)))
                .actionButtonInfo(
                    ButtonInfo.primaryButtonInfo(
                        getString(COOL_THIS_PLATE),
                        () -> {
                            log.debug("Action button clicked");
                            viewModel.updateShouldBeCooled(true);
                        }
                    )
                )
                .build()
        ).show();
    }
}
