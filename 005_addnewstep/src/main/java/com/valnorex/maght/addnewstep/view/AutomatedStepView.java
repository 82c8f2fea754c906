/*
 * Builds and refreshes the automated-step content area of the add-new-step screen. build creates a
 * ViewBuilder with the action handler and nav container handler. It returns an empty vertical box
 * that is registered as the step-operations container, along with a callback for operation
 * changes. updateState delegates to that builder, so build must run first. Manual or initial
 * states hide the box; any other state shows it and sends the step name, operations, plate data
 * and procedure type to the handler, while edited operations come back through the callback to
 * onUpdateOperations.
 */
package com.valnorex.maght.addnewstep.view;

import static com.valnorex.maght.uicomponents.QVBox.vbox;

import com.valnorex.maght.addnewstep.AddNewStepViewState;
import com.valnorex.maght.addnewstep.NavContainerHandler;
import com.valnorex.maght.addnewstep.actionhandlers.AutomatedStepActionHandler;
import com.valnorex.maght.configuration.protocol.config.context.PlateDataProvider;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.uicomponents.QVBox;

import java.util.List;

import javafx.scene.Node;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@RequiredArgsConstructor
@Component("AddNewStepAutomatedStepView")
public class AutomatedStepView extends BaseView {

	private final PlateDataProvider plateDataProvider;
	/**
	 * Null until build runs, and updateState dereferences it without a check.
	 */
	private ViewBuilder viewBuilder;

	public Node build(AutomatedStepActionHandler actionHandler, NavContainerHandler navContainerHandler) {
		viewBuilder = new ViewBuilder(actionHandler, navContainerHandler);
		return viewBuilder.build();
	}

	public void updateState(AddNewStepViewState viewState) {
		viewBuilder.updateState(viewState);
	}

	@RequiredArgsConstructor
	private class ViewBuilder {

		private final AutomatedStepActionHandler actionHandler;
		private final NavContainerHandler navContainerHandler;

		private QVBox stepOperationsBox;

		public Node build() {
			return vbox()
					.extract(box -> {
						stepOperationsBox = box;
						navContainerHandler.onStepOperationsContainerCreate(box);
						// The method reference routes operation edits made in the step-operations
						// container back to the action handler.
						actionHandler.onNavigateToStepOperations(this::onStepOperationsChange);
					})
					.identifier("automatedStepContentContainer");
		}

		public void updateState(final AddNewStepViewState viewState) {
			// Both manual and initial states hide the box, and neither sends data; every other
			// state resends it on each update.
			if (viewState.isProcedureTypeManual() || viewState.isInitial()) {
				stepOperationsBox.hidden(true);
			} else {
				stepOperationsBox.hidden(false);
				sendStepOperationsDataChangedEvent(viewState);
			}
		}

		private void sendStepOperationsDataChangedEvent(final AddNewStepViewState viewState) {
			// Plate data is recomputed from the target element, max volume and dispensed contents
			// on every visible update.
			actionHandler.onStepOperationsDataChanged(
					viewState.stepName(),
					viewState.operations(),
					plateDataProvider.providePlateData(viewState.targetElement(), viewState.maxVolume(),
							viewState.dispensedContents()),
					viewState.procedureType()
			);
		}

		private void onStepOperationsChange(List<Operation> operations) {
			log.info("Step operations changed");
			actionHandler.onUpdateOperations(operations);
		}
	}
}
