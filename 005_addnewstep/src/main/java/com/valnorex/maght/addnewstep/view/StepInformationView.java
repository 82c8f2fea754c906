/*
 * Builds the JavaFX row of the add-new-step screen: a step type dropdown, a step name field, a
 * manual intervention label and temperature controls. Call build before updateState, because build
 * creates the inner ViewBuilder, and its extract callbacks store the node references that
 * updateState later changes. User edits are passed on to the StepInformationActionHandler.
 * updateState then rebuilds the name field and the temperature checkbox from the
 * AddNewStepViewState and switches which boxes are visible. A manual procedure type shows the
 * label and hides the temperature controls; otherwise the temperature box is shown, with the
 * numeric input and preheat checkbox visible only when a temperature is set.
 */
package com.valnorex.maght.addnewstep.view;

import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QLabel.body1;
import static com.valnorex.maght.uicomponents.QLabel.coloredLabel;
import static com.valnorex.maght.uicomponents.control.QCheckBox.checkBox;
import static com.valnorex.maght.uicomponents.control.input.DropDownItem.dropDownItem;
import static com.valnorex.maght.uicomponents.control.input.NumericInput.numericInput;
import static com.valnorex.maght.uicomponents.control.input.QInput.inputField;
import static com.valnorex.maght.uicomponents.control.input.QInput.numericInputField;
import static com.valnorex.maght.uicomponents.control.input.SingleChoiceDropdown.singleChoiceDropdown;
import static com.valnorex.maght.uicomponents.control.input.TextInput.textInput;
import static com.valnorex.maght.uicomponents.control.input.formatters.DefaultFormattingErrorHandler.defaultFormattingErrorHandler;
import static com.valnorex.maght.uicomponents.control.input.validator.DefaultValidationErrorHandler.defaultValidationErrorHandler;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.ButtonActivator.DISABLED;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.DefaultInputRepresentations.TEXT_FIELD;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.NumericRepresentation.numericRepresentation;

import com.valnorex.maght.addnewstep.AddNewStepStringId;
import com.valnorex.maght.addnewstep.AddNewStepViewState;
import com.valnorex.maght.addnewstep.ProcedureTypeInfoProvider;
import com.valnorex.maght.addnewstep.TemperatureSettings;
import com.valnorex.maght.addnewstep.actionhandlers.StepInformationActionHandler;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.control.QCheckBox;
import com.valnorex.maght.uicomponents.control.input.DropDownItem;
import com.valnorex.maght.uicomponents.control.input.NumericInput;
import com.valnorex.maght.uicomponents.control.input.QInputGroup;
import com.valnorex.maght.uicomponents.control.input.SingleChoiceDropdown;
import com.valnorex.maght.uicomponents.control.input.validator.RangeValidator;
import com.valnorex.maght.uicomponents.dialogs.keyboard.KeyboardEvent.EventCode;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javafx.beans.binding.StringBinding;
import javafx.scene.Node;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
@Slf4j
public class StepInformationView extends BaseView {

	/**
	 * Gives the dropdown its selectable procedure types, their display names and whether each one
	 * is automated.
	 */
	private final ProcedureTypeInfoProvider procedureTypeInfoProvider;

	/**
	 * Stays null until build runs, so calling updateState before build throws a
	 * NullPointerException.
	 */
	private ViewBuilder viewBuilder;

	public Node build(StepInformationActionHandler actionHandler) {
		// Each build replaces the previous builder, so later updateState calls reach only the
		// nodes of the latest built tree.
		viewBuilder = new ViewBuilder(actionHandler);
    	return viewBuilder.build();
    }

	public void updateState(AddNewStepViewState viewState) {
		viewBuilder.updateState(viewState);
	}

	@RequiredArgsConstructor
	private class ViewBuilder {

		private final StepInformationActionHandler actionHandler;

		/**
		 * This and the QHBox and QCheckBox fields below are set by extract callbacks while build
		 * runs, and updateState relies on all of them being non-null.
		 */
		private SingleChoiceDropdown<ProcedureType> stepTypeInput;

		private QHBox stepNameField;

		private QHBox temperatureInputBox;

		private QHBox manualInterventionLabelBox;

		private QHBox temperatureSettingsBox;

		private QCheckBox preheatCheckBox;

		private QHBox temperatureNumericInputBox;

		public Node build() {
			return hbox(
				stepTypeInput(),
				hbox().extract(field -> stepNameField = field),
				manualInterventionLabel(),
				temperatureInputBox()
			)
				.id("StepInformationView");
		}


		public void updateState(AddNewStepViewState viewState) {
			// The initial state clears the dropdown selection, removes the name field and hides
			// both the manual label and the temperature box.
			if (viewState.isInitial()) {
				stepTypeInput.initialValue(null);
				stepNameField.getChildren().clear();
				manualInterventionLabelBox.hidden(true);
				temperatureInputBox.hidden(true);
			} else {
				stepTypeInput.initialValue(viewState.procedureType());
				// The field is rebuilt on every update instead of having its text set, so it
				// always shows viewState.stepName() together with its listener.
				stepNameField.getChildren().setAll(stepNameField(viewState));
				updateForIsProcedureManual(viewState);
			}
		}

		private void updateForIsProcedureManual(AddNewStepViewState viewState) {
			boolean isProcedureManual = viewState.isProcedureTypeManual();
			// The manual label and the temperature box are always shown in opposite ways: a manual
			// type shows the label, any other type shows the temperature box.
			manualInterventionLabelBox.hidden(!isProcedureManual);
			temperatureInputBox.hidden(isProcedureManual);
			if (!isProcedureManual) {
				updateTemperatureSettings(viewState);
			}
		}

		private void updateTemperatureSettings(AddNewStepViewState viewState) {
			// The checkbox is recreated so that its listener captures the current viewState, which
			// onTemperatureSettingsSet reads later.
			temperatureSettingsBox.getChildren().setAll(temperatureSettingCheckBox(viewState));
			// With no temperature set, the numeric box is emptied and both it and the preheat
			// checkbox are hidden, leaving only the set-temperature checkbox.
			if (!viewState.isTemperatureSet()) {
				temperatureNumericInputBox.getChildren().clear();
				updateTemperatureInputsHidden(true);
				return;
			}
			updateTemperatureInputsHidden(false);
			TemperatureSettings temperatureSettings = viewState.temperatureSettings();
			temperatureNumericInputBox.getChildren().setAll(temperatureNumericInput(temperatureSettings.temperature()));
			preheatCheckBox.selected(temperatureSettings.isPreheat());
		}

		private void updateTemperatureInputsHidden(boolean hidden) {
			temperatureNumericInputBox.hidden(hidden);
			preheatCheckBox.hidden(hidden);
		}

		private Node stepTypeInput() {
			return singleChoiceDropdown(getString(AddNewStepStringId.STEP_TYPE), stepTypeDropDownItems())
				.withClickListener(stepType -> {
					log.info("Selected step type is {}", stepType);
					actionHandler.onStepTypeChange(stepType);
				})
				.mandatory(true)
				.extract(dropdown -> stepTypeInput = dropdown)
				.width(284);
		}

		/**
		 * The name is required and limited to 20 characters, and each change is forwarded to the
		 * action handler.
		 */
		private Node stepNameField(AddNewStepViewState viewState) {
			return hbox(inputField(textInput()
				.label(getString(AddNewStepStringId.STEP_NAME_LABEL))
				.text(viewState.stepName())
				.withListener(newStepName -> {
					log.info("Step name has been changed");
					actionHandler.onStepNameChange(newStepName);
				})
				.validationHandler(defaultValidationErrorHandler().withFieldRequiredHandler())
				.formattingErrorHandler(defaultFormattingErrorHandler())
				.required(true)
				.charLimit(20)
				.representation(TEXT_FIELD))
				.identifier("stepNameInput")
				.id("StepNameInput"));
		}

		private Node manualInterventionLabel() {
			return hbox(
				coloredLabel(getString(CoreStringId.MANUAL_INTERACTION))
					.id("ManualInterventionLabel")
					.identifier("manualInterventionLabel")
			)
				.id("ManualInterventionLabelBox")
				.extract(label -> manualInterventionLabelBox = label);
		}

		private Node temperatureInputBox() {
			return hbox(
				hbox().extract(box -> temperatureSettingsBox = box),
				hbox().extract(box -> temperatureNumericInputBox = box),
				preheatCheckBox()
			)
				.extract(box -> temperatureInputBox = box)
				.id("TemperatureInputBox");
		}

		private Node temperatureNumericInput(int value) {
			return numericInputField(temperatureInput()
				.value(value)
				.withNumberListener(temperature -> {
					log.info("Temperature has been changed");
					// intValue drops any fraction, though temperatureInput already disables the
					// decimal key.
					actionHandler.onSetTemperature(temperature.intValue());
				}))
				.trailing((fieldValueSupplier, error) ->
					body1(getString(CoreStringId.UNIT_CELSIUS)).styleClasses("q-input-managed-field-text", "unit-suffix")
				)
				.id("TemperatureInput")
				.identifier("temperatureInput");
		}

		private Node preheatCheckBox() {
			return checkBox(getString(AddNewStepStringId.PREHEAT))
				.withListener(isPreheat -> {
					log.info("Set preheat to {}", isPreheat);
					actionHandler.onSetPreheat(isPreheat);
				})
				.identifier("preheatCheckBox")
				.extract(input -> preheatCheckBox = input);
		}

		private Node temperatureSettingCheckBox(AddNewStepViewState viewState) {
			// The reference lets the listener reach the checkbox built in the same chain; extract
			// stores it before any user click can fire the listener.
			AtomicReference<QCheckBox> checkboxRef = new AtomicReference<>();
			return checkBox(getString(AddNewStepStringId.SET_TEMPERATURE))
				.selected(viewState.isTemperatureSet())
				.extract(checkboxRef::set)
				.withListener(newIsTemperatureSet -> {
					log.info("Temperature settings control set to {}", newIsTemperatureSet);
					onTemperatureSettingsSet(newIsTemperatureSet, checkboxRef.get(), viewState);
				})
				.identifier("setTemperatureCheckBox");
		}

		private void onTemperatureSettingsSet(boolean newIsTemperatureSet, QCheckBox temperatureCheckbox, AddNewStepViewState viewState) {
			// Checking the box does not report a temperature. It starts an edit on a fresh
			// temperature input, whose listener sends the chosen value, and then unchecks the box
			// again. The box shows as checked only after updateState rebuilds it with
			// isTemperatureSet true.
			if (newIsTemperatureSet) {
				temperatureInput()
					.withNumberListener(temperature -> {
						log.info("Temperature has been set");
						actionHandler.onSetTemperature(temperature.intValue());
					})
					.edit();
				temperatureCheckbox.setSelected(false);
			} else if (viewState.isTemperatureSet()) {
				actionHandler.onUnsetTemperature();
			}
		}

		private NumericInput temperatureInput() {
			// Whole degrees only: the decimal point key is disabled
			QInputGroup noDecimalGroup = QInputGroup.inputGroup()
				.keyboard(keyboard -> keyboard.withActivator(EventCode.CODE_DOT_NUMERIC, DISABLED));
			// Accepts values from 10 to 95 °C. The two-character limit keeps entries to two
			// digits, and both the RangeValidator and the representation use the same bounds.
			return (NumericInput) numericInput()
				.label(getString(AddNewStepStringId.TEMPERATURE))
				.charLimit(2)
				.withValidator(new RangeValidator(10.0F, 95.0F))
				.representation(numericRepresentation()
					.unit(getString(CoreStringId.UNIT_CELSIUS))
					.inRange(10.0, 95.0)
					.suffixRequired(false)
				)
				.inGroup(noDecimalGroup);
		}

		/**
		 * Maps each selectable type, in the provider's order, to an item carrying its display
		 * name, the type itself and a section header. isAutomated chooses between the automated
		 * and manual sections.
		 */
		private List<DropDownItem<ProcedureType>> stepTypeDropDownItems() {
			StringBinding automatedStepsSection = getString(AddNewStepStringId.AUTOMATED_STEPS);
			StringBinding manualStepsSection = getString(AddNewStepStringId.MANUAL_STEPS);
			return procedureTypeInfoProvider.selectableTypes().stream()
				.map(procedureType -> {
					StringBinding name = procedureTypeInfoProvider.getName(procedureType);
					boolean isAutomatedStep = procedureTypeInfoProvider.isAutomated(procedureType);
					StringBinding section = isAutomatedStep ? automatedStepsSection : manualStepsSection;
					return dropDownItem(name, procedureType, section);
				})
				.toList();
		}

	}

}
