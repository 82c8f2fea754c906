/*
 * Builds the protocol name generation screen and keeps it in step with
 * ProtocolNameGenerationViewModel. The screen has a file name text area with a generate-from-items
 * checkbox, application and sample type dropdowns, and kit name, volume and version inputs that
 * share one keyboard. Each control forwards edits to the view model. The view model's state stream
 * is rendered back by handleViewState through the inputs' silent setters, and its view events are
 * handled in handleViewEvent. handleViewState uses control fields that are assigned only while
 * getRootView builds the view. FieldUpdated events call the consumer that is set by initialized.
 */
package com.valnorex.maght.protocolnamegeneration;

import static com.valnorex.maght.protocolnamegeneration.ProtocolNameGenerationStringId.*;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolNameData;
import com.valnorex.maght.coreui.navigation.BaseScreen;
import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.coreui.view.ExternalEvent;
import com.valnorex.maght.coreui.view.ViewEvent;
import com.valnorex.maght.protocolnamegeneration.events.FieldUpdated;
import com.valnorex.maght.protocolnamegeneration.events.NameSetConfirmationRequired;
import com.valnorex.maght.protocolnamegeneration.events.external.ProtocolNameDataChanged;
import com.valnorex.maght.protocolnamegeneration.events.external.RevalidateNameIsGenerated;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QLabel;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.TextUtils;
import com.valnorex.maght.uicomponents.button.ButtonInfo;
import com.valnorex.maght.uicomponents.control.QCheckBox;
import com.valnorex.maght.uicomponents.control.input.MultiChoiceCustomizableDropdown;
import com.valnorex.maght.uicomponents.control.input.NumericInput;
import com.valnorex.maght.uicomponents.control.input.QInput;
import com.valnorex.maght.uicomponents.control.input.QInputGroup;
import com.valnorex.maght.uicomponents.control.input.QTextArea;
import com.valnorex.maght.uicomponents.control.input.SingleChoiceCustomizableDropdown;
import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.control.input.formatters.DefaultFormattingErrorHandler;
import com.valnorex.maght.uicomponents.control.input.validator.DefaultValidationErrorHandler;
import com.valnorex.maght.uicomponents.dialogs.ErrorMessage;
import com.valnorex.maght.uicomponents.dialogs.info.ErrorMessageInfo;
import com.valnorex.maght.uicomponents.dialogs.keyboard.DefaultInputRepresentations;
import com.valnorex.maght.uicomponents.dialogs.keyboard.InputNavigationStrategy;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent;
import com.valnorex.maght.uicomponents.dialogs.keyboard.NumericRepresentation;
import com.valnorex.maght.uicomponents.property.UniqueValueListener;
import com.valnorex.maght.uicomponents.snackbars.Snackbar;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javafx.scene.Node;
import javafx.scene.Parent;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@Scope("prototype")
@RequiredArgsConstructor
public class ProtocolNameGenerationScreen extends BaseScreen<ProtocolNameGenerationViewState> {

    /**
     * Also handed to the keyboard save listener, so keyboard saves and direct edits reach the same
     * view model.
     */
    @Getter(AccessLevel.PROTECTED)
    private final ProtocolNameGenerationViewModel viewModel;
    /**
     * These control references are captured by extract callbacks while getRootView builds the
     * tree; they stay null until then.
     */
    private MultiChoiceCustomizableDropdown sampleTypesDropdown;
    private TextInput fileNameInput;
    private QTextArea fileNameArea;
    private QCheckBox fileNameFromItemsCheckbox;
    private SingleChoiceCustomizableDropdown<String> applicationTypeDropDown;
    private TextInput kitNameInput;
    private NumericInput elutionVolumeInput;
    private NumericInput sampleVolumeInput;
    private TextInput fileVersionInput;
    /**
     * Set by initialized; it stays null until that call, and FieldUpdated handling depends on it.
     */
    private Consumer<ProtocolNameData> onDataChanged;

    public ProtocolNameGenerationScreen initialized(final Consumer<ProtocolNameData> onDataChanged) {
        // The caller's consumer is wrapped in UniqueValueListener; returning this lets the call be
        // chained after the screen is obtained.
        this.onDataChanged = new UniqueValueListener<>(onDataChanged);

        return this;
    }

    /**
     * Each call builds a new control tree and reassigns the captured control fields; styling comes
     * from the module stylesheet.
     */
    public Parent getRootView() {
        return protocolNameGenerationBox()
                .id("ProtocolNameGenerationScreen")
                .stylesheet(ProtocolNameGenerationScreen.class, "/protocol-name-generation-styles.css");
    }


    @Override
    public void handleExternalEvent(@NonNull final ExternalEvent externalEvent) {
        // External data replaces the view model's data, and revalidation requests are passed
        // straight on; any other external event is ignored.
        if (externalEvent instanceof ProtocolNameDataChanged dataChanged) {
            viewModel.updateProtocolNameData(dataChanged.protocolNameData());
        } else if (externalEvent instanceof RevalidateNameIsGenerated) {
            viewModel.revalidateNameIsGenerated();
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();

        // Subscribes after the base attach step; each emitted state is then rendered by
        // handleViewState.
        subscribeViewState(viewModel.getViewState(), this::handleViewState);
    }

    private void handleViewState(@NotNull ProtocolNameGenerationViewState viewState) {
        boolean shouldSetNameFromItems = viewState.shouldSetNameFromItems();
        ProtocolNameData protocolNameData = viewState.protocolNameData();

        // Every control is rewritten from the state on each emission, so the view always mirrors
        // the latest view model data.
        fileNameInput.setTextSilently(protocolNameData.name());
        // While the name is generated from items, the text area is disabled and the checkbox is
        // checked, so no manual name can be typed in that mode.
        fileNameArea.disabled(shouldSetNameFromItems);
        fileNameFromItemsCheckbox.selected(shouldSetNameFromItems);
        applicationTypeDropDown.value(protocolNameData.applicationType());
        sampleTypesDropdown.values(protocolNameData.sampleTypes());
        kitNameInput.setTextSilently(protocolNameData.kitName());
        elutionVolumeInput.setValueSilently(protocolNameData.elutionVolume());
        sampleVolumeInput.setValueSilently(protocolNameData.sampleVolume());
        fileVersionInput.setTextSilently(protocolNameData.fileVersion());
    }

    @Override
    protected void handleViewEvent(@NonNull final ViewEvent viewEvent) {
        if (viewEvent instanceof FieldUpdated fieldUpdated) {
            // Every field update reaches the consumer from initialized, whether or not a snackbar
            // is shown.
            onDataChanged.accept(fieldUpdated.protocolNameData());

            if (fieldUpdated.shouldNotify()) {
                // The snackbar formats FIELD_UPDATED with the localized name of the field carried
                // by the event.
                Snackbar.snackbarSuccess(getString(FIELD_UPDATED, getString(fieldUpdated.fieldName()).get())).show();
            }
        } else if (viewEvent instanceof NameSetConfirmationRequired) {
            // Shown before a generated name replaces the current one; only its primary button
            // changes state.
            nameWillBeReplacedWarningMessage().show();
        }
    }

    private QVBox protocolNameGenerationBox() {
        // One input group shares a keyboard across the kit name, volume and version inputs.
        // ROUND_ROBIN navigation, the dot-key activator and the save listener apply to all four,
        // and their order values let the activator and listener tell them apart.
        QInputGroup inputGroup = QInputGroup.inputGroup()
                .keyboard(builder -> builder
                        .navigationStrategy(InputNavigationStrategy.ROUND_ROBIN)
                        .withActivator(KeyboardEvent.EventCode.CODE_DOT_NUMERIC, new NumericDotButtonActivator())
                        .onClickListener(new OnKeyboardSaveListener(viewModel)));

        return QVBox.vbox(
                topProtocolInfoRow(),
                middleProtocolInfoRow(inputGroup),
                bottomProtocolInfoRow(inputGroup)
        );
    }

    private Node topProtocolInfoRow() {
        return QHBox.hbox(
                fileNameArea(),
                fileNameFromItemsCheckbox()
        ).styleClasses("top-protocol-info-row");
    }

    private Node fileNameArea() {
        // The name is required and limited to 200 characters. The listener ignores null or blank
        // text, so clearing the field never sends an empty name to updateProtocolName.
        return QTextArea.textArea(TextInput.textInput()
                        .extract(textInput -> fileNameInput = textInput)
                        .label(getString(FILE_NAME))
                        .validationHandler(DefaultValidationErrorHandler.defaultValidationErrorHandler()
                                .withFieldRequiredHandler())
                        .formattingErrorHandler(DefaultFormattingErrorHandler.defaultFormattingErrorHandler())
                        .representation(field -> DefaultInputRepresentations.TEXT_AREA.produce(field.required(true)))
                        .charLimit(200)
                        .withListener(name -> {
                            if (name == null || name.isBlank()) {
                                return;
                            }
                            log.info("Protocol file name has been changed");
                            viewModel.updateProtocolName(name);
                        })
                )
                .extract(fileNameArea -> this.fileNameArea = fileNameArea)
                .identifier("protocolFileNameInput")
                .styleClasses("protocol-file-name");
    }

    private Node fileNameFromItemsCheckbox() {
        // A click only notifies the view model; the checkbox's selected state is set again from
        // the view state in handleViewState.
        return QCheckBox.checkBox(getString(GENERATE_FILE_NAME_FROM_ITEMS))
                .extract(fileNameFromItemsCheckbox -> this.fileNameFromItemsCheckbox = fileNameFromItemsCheckbox)
                .onClick(value -> {
                    log.info("Put together file name from items set to {}", value);
                    viewModel.checkboxStateChanged();
                })
                .identifier("protocolFileTogetherCheckBox");
    }

    private Node middleProtocolInfoRow(final QInputGroup inputGroup) {
        // The middle row holds application type, sample type and kit name; only the kit name joins
        // the keyboard input group.
        return QHBox.hbox(applicationTypeDropDown(), sampleTypeDropDown(), kitNameInput(inputGroup))
                .styleClasses("middle-protocol-info-row");
    }

    private Node bottomProtocolInfoRow(final QInputGroup inputGroup) {
        return QHBox.hbox(
                sampleVolumeInput(inputGroup),
                elutionVolumeInput(inputGroup),
                fileVersionInput(inputGroup)
        ).styleClasses("bottom-protocol-info-row");
    }

    private Node applicationTypeDropDown() {
        // Offers DNA and RNA, each used as both label and value. A custom value can be typed into
        // a required text field of up to 25 characters, pre-filled with the last value and written
        // back as the dropdown value. Selections reach updateApplicationType, and the width is 221
        // + 134 = 355.
        return SingleChoiceCustomizableDropdown.singleChoiceCustomizableDropdown(getString(APPLICATION_TYPE), Stream.of(getString(DNA), getString(RNA))
                        .map(value -> SingleChoiceCustomizableDropdown.dropdownItem(value, value.getValue()))
                        .toList())
                .extract(dropdown -> this.applicationTypeDropDown = dropdown)
                .withNoSelection(getString(NO_SELECTION))
                .withLabelProvider(TextUtils::bindString)
                .withListener(viewModel::updateApplicationType)
                .withValueProvider(lastValue -> TextInput.textInput()
                        .text(lastValue)
                        .label(getString(APPLICATION_TYPE_CUSTOM_OPTION))
                        .formattingErrorHandler(DefaultFormattingErrorHandler.defaultFormattingErrorHandler())
                        .validationHandler(DefaultValidationErrorHandler.defaultValidationErrorHandler()
                                .withFieldRequiredHandler())
                        .charLimit(25)
                        .withListener(value -> applicationTypeDropDown.value(value))
                        .required(true)
                        .representation(DefaultInputRepresentations.TEXT_FIELD)
                        .edit()
                )
                .identifier("applicationTypeExpandButton")
                .width(221 + 134);
    }

    private Node sampleTypeDropDown() {
        // Offers Blood, Tissue and Plasmid presets plus required custom entries of up to 20
        // characters. The selected list reaches updateSampleTypes, and the width matches the
        // application type dropdown at 355.
        return MultiChoiceCustomizableDropdown.multiChoiceCustomizableDropdown(getString(SAMPLE_TYPE),
                        List.of(
                                getString(BLOOD),
                                getString(TISSUE),
                                getString(PLASMID)
                        ))
                .extract(dropdown -> this.sampleTypesDropdown = dropdown)
                .withInput(input -> input
                        .label(getString(SAMPLE_TYPE_CUSTOM_OPTION))
                        .formattingErrorHandler(DefaultFormattingErrorHandler.defaultFormattingErrorHandler())
                        .validationHandler(DefaultValidationErrorHandler.defaultValidationErrorHandler()
                                .withFieldRequiredHandler())
                        .charLimit(20)
                )
                .withListener(viewModel::updateSampleTypes)
                .identifier("sampleTypeExpandButton")
                .width(221 + 134);
    }

    private Node kitNameInput(final QInputGroup inputGroup) {
        // The kit name is limited to 40 characters. Order KIT_NAME places it in the group keyboard
        // and in the save listener's switch, and typed changes call updateKitName with true.
        return QInput
                .inputField(TextInput.textInput()
                        .extract(textInput -> kitNameInput = textInput)
                        .representation(DefaultInputRepresentations.TEXT_FIELD)
                        .withListener(name -> viewModel.updateKitName(name, true))
                        .label(getString(KIT_NAME))
                        .charLimit(40)
                        .formattingErrorHandler(DefaultFormattingErrorHandler.defaultFormattingErrorHandler())
                        .order(InputOrder.KIT_NAME)
                        .inGroup(inputGroup)
                )
                .identifier("kitNameInput");
    }

    private Node elutionVolumeInput(final QInputGroup inputGroup) {
        // Typed numbers go to updateElutionVolume with true. Order ELUTION_VOLUME disables the dot
        // key while this field is edited.
        return volumeInput(NumericInput.numericInput()
                .extractNumericInput(textInput -> elutionVolumeInput = textInput)
                .accepted()
                .withNumberListener(volume -> viewModel.updateElutionVolume(volume, true))
                .label(getString(ELUTION_VOLUME))
                .order(InputOrder.ELUTION_VOLUME)
                .inGroup(inputGroup), "elutionVolumeInput");
    }

    private Node sampleVolumeInput(final QInputGroup inputGroup) {
        // Mirrors the elution input for the sample volume: numbers go to updateSampleVolume with
        // true, and order SAMPLE_VOLUME also disables the dot key.
        return volumeInput(NumericInput.numericInput()
                .extractNumericInput(textInput -> sampleVolumeInput = textInput)
                .accepted()
                .withNumberListener(volume -> viewModel.updateSampleVolume(volume, true))
                .label(getString(SAMPLE_VOLUME))
                .order(InputOrder.SAMPLE_VOLUME)
                .inGroup(inputGroup), "sampleVolumeInput");
    }

    /**
     * Shared by both volume fields. A four-character limit caps typed values at 9999, and the
     * microliter unit is shown both in the numeric representation and as a trailing label.
     */
    private Node volumeInput(final TextInput textInput, final String controlId) {
        return QInput.numericInputField(textInput
                        .charLimit(4)
                        .representation(NumericRepresentation.numericRepresentation().unit(getString(CoreStringId.UNIT_MICROLITERS)))
                )
                .trailing((inputField, textField) -> QLabel.body1(getString(CoreStringId.UNIT_MICROLITERS)).styleClasses("q-input-managed-field-text", "unit-suffix"))
                .identifier(controlId);
    }

    private Node fileVersionInput(final QInputGroup inputGroup) {
        // The version is limited to 10 characters. Order VERSION keeps the dot key active, so
        // values such as 1.2 can be typed.
        return QInput.inputField(TextInput.textInput()
                        .extract(textInput -> fileVersionInput = textInput)
                        .label(getString(VERSION))
                        .representation(DefaultInputRepresentations.TEXT_FIELD)
                        .withListener(version -> viewModel.updateFileVersion(version, true))
                        .charLimit(10)
                        .formattingErrorHandler(DefaultFormattingErrorHandler.defaultFormattingErrorHandler())
                        .order(InputOrder.VERSION)
                        .inGroup(inputGroup))
                .identifier("protocolFileVersionInput");
    }

    private ErrorMessage nameWillBeReplacedWarningMessage() {
        // The warning explains that the current name will be replaced. Only confirming with the
        // primary button sets shouldSetNameFromItems to true; the cancel button carries no action.
        return ErrorMessage.errorMessage(ErrorMessageInfo
                .builder()
                .icon(Icons.WARNING)
                .warningMessage(getString(NAME_WILL_BE_REPLACE))
                .explanationMessage(getString(EXPLANATION_ERROR_MESSAGE))
                .backButtonInfo(ButtonInfo.secondaryButtonInfo(getString(CoreStringId.CANCEL)))
                .actionButtonInfo(ButtonInfo.primaryButtonInfo(getString(REPLACE_NAME), () -> {
                    log.debug("Action button clicked");
                    viewModel.updateShouldSetNameFromItems(true);
                }))
                .build());
    }

}
