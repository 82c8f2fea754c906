/*
 * Builds the add-new-step header row: a step-name label, a spacer that grows to push the buttons
 * right, a close button and a save button, wired to the HeaderActionHandler passed to build. build
 * keeps references to the label and the save button for updateState to change, so build must run
 * first. Each update sets the title from the step name, falling back to a default text when the
 * name is blank. It enables save only when the name has text and a procedure type is set.
 */
package com.valnorex.maght.addnewstep.view;

import static com.valnorex.maght.uicomponents.QButton.borderlessIconButton;
import static com.valnorex.maght.uicomponents.QButton.primaryButton;
import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QLabel.header2;
import static com.valnorex.maght.uicomponents.QRegion.region;
import static com.valnorex.maght.uicomponents.TextUtils.emptyString;

import com.valnorex.maght.addnewstep.AddNewStepStringId;
import com.valnorex.maght.addnewstep.AddNewStepViewState;
import com.valnorex.maght.addnewstep.actionhandlers.HeaderActionHandler;
import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QButton;
import com.valnorex.maght.uicomponents.QLabel;

import java.util.Objects;

import javafx.beans.binding.StringBinding;
import javafx.scene.Node;
import javafx.scene.layout.Priority;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Slf4j
@Component
public class HeaderView extends BaseView {

	private HeaderActionHandler actionHandler;

	/**
	 * Starts with empty text and gets its title only on the first updateState.
	 */
	private QLabel stepNameLabel;
	private QButton saveButton;

	public Node build(final HeaderActionHandler actionHandler) {
		this.actionHandler = actionHandler;
		return headerView();
	}

	private Node headerView() {
		return hbox(
				header2(emptyString())
						.extract(label -> stepNameLabel = label),
				region()
						.horizontalGrow(Priority.ALWAYS),
				borderlessIconButton(Icons.CLOSE, event -> {
					log.info("Close button clicked");
					actionHandler.onClose();
				})
						.identifier("closeButton")
						.styleClasses("close-button"),
				primaryButton(getString(CoreStringId.SAVE), event -> {
					log.info("Save button clicked");
					actionHandler.onSave();
				})
						.extract(button -> saveButton = button)
						.identifier("saveButton")
						.styleClasses("save-button")
		)
				.id("Header");
	}

	public void updateState(AddNewStepViewState viewState) {
		final String stepName = viewState.stepName();
		// hasText is false for null, empty or whitespace-only names, so a name of two spaces shows
		// the default title and disables save.
		final boolean hasStepNameText = StringUtils.hasText(stepName);
		// For example, name "Wash" with a null procedure type shows "Wash" through STEP_NAME but
		// keeps save disabled.
		final boolean isSaveButtonActive = hasStepNameText && Objects.nonNull(viewState.procedureType());

		final StringBinding headerText = hasStepNameText
				? getString(AddNewStepStringId.STEP_NAME, stepName)
				: getString(AddNewStepStringId.DEFAULT_STEP_NAME);

		stepNameLabel.text(headerText);
		saveButton.disabled(!isSaveButtonActive);
	}

}
