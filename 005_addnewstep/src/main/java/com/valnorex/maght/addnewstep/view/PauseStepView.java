/*
 * Builds and refreshes the pause-step content area, where the user edits a pause instruction.
 * build stores the action handler and returns an empty vertical box. updateState, which needs
 * build first, hides the box unless the procedure type is PAUSE. Otherwise it replaces the box's
 * children with a newly built scrollable instruction input, filled from the instruction found in
 * the current operations. Edits go to the handler's onPauseOperationUpdate, and the list's
 * viewport height follows the current scene height from StageObserver.
 */
package com.valnorex.maght.addnewstep.view;

import static com.valnorex.maght.uicomponents.QScrollableList.scrollableList;
import static com.valnorex.maght.uicomponents.QVBox.vbox;
import static com.valnorex.maght.uicomponents.control.input.ExpandableInput.expandableInput;
import static com.valnorex.maght.uicomponents.control.input.QInputGroup.inputGroup;
import static com.valnorex.maght.uicomponents.control.input.TextInput.textInput;
import static com.valnorex.maght.uicomponents.control.input.formatters.DefaultFormattingErrorHandler.defaultFormattingErrorHandler;

import com.valnorex.maght.addnewstep.AddNewStepStringId;
import com.valnorex.maght.addnewstep.AddNewStepViewState;
import com.valnorex.maght.addnewstep.actionhandlers.PauseStepActionHandler;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.utils.PauseOperationUtils;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.dialogs.keyboard.InputNavigationStrategy;
import com.valnorex.maght.uicomponents.stage.StageObserver;

import java.util.List;

import javafx.scene.Node;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@Component("AddNewStepPauseStepView")
@RequiredArgsConstructor
public class PauseStepView extends BaseView {

	// Scene height taken by everything except the scrollable list
	private static final int CONTENT_WITHOUT_LIST_HEIGHT = 280;

	private final StageObserver stageObserver;

	/**
	 * Set by build; the input listener reads it when the instruction text changes.
	 */
	private PauseStepActionHandler actionHandler;

	private QVBox pauseStepBox;

	public Node build(final PauseStepActionHandler actionHandler) {
		this.actionHandler = actionHandler;
		return vbox()
				.extract(box -> pauseStepBox = box)
				.identifier("pauseStepContentContainer")
				.id("PauseStepContentContainer");
	}

	public void updateState(final AddNewStepViewState viewState) {
		// A null procedure type also differs from PAUSE and hides the box.
		if (viewState.procedureType() != ProcedureType.PAUSE) {
			pauseStepBox.hidden(true);
		} else {
			pauseStepBox.hidden(false);
			// setAll discards the previous input on each PAUSE update, so its text is reloaded
			// from the operations every time state changes.
			pauseStepBox.getChildren().setAll(pauseInstructionInput(viewState.operations()));
		}
	}

	private Node pauseInstructionInput(final List<Operation> operations) {
		// The input allows 300 characters without line breaks; the 1160-wide viewport wraps the
		// 1144-wide input, and its height is scene height minus 280, so a 720-pixel scene gives
		// 440.
		return scrollableList(vbox(
				expandableInput(textInput()
						.label(getString(AddNewStepStringId.INSTRUCTIONS))
						.text(PauseOperationUtils.pauseInstructionFromOperations(operations))
						.charLimit(300)
						.allowLineBreaks(false)
						.withListener(newInstruction -> {
							log.info("Pause instruction has been changed");
							actionHandler.onPauseOperationUpdate(newInstruction);
						})
						.formattingErrorHandler(defaultFormattingErrorHandler())
						.inGroup(inputGroup()
								.keyboard(keyboard -> keyboard.navigationStrategy(InputNavigationStrategy.LINEAR))
						))

						.minimumHeight(150)
						.width(1144)
						.identifier("pauseInstructionInput"))
						.id("PauseInstructionInputBox")

		)
				.setViewportWidth(1160)
				.setViewportHeight(stageObserver.getSceneHeightAsInt() - CONTENT_WITHOUT_LIST_HEIGHT);
	}
}
