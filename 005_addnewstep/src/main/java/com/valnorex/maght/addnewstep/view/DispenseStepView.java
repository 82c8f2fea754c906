/*
 * Builds and refreshes the dispense-step content area. build stores the handlers in a ViewBuilder
 * and returns an empty vertical box, which the nav container handler receives as the well-contents
 * container. updateState delegates to that builder, so build must run first. When the procedure
 * type is DISPENSE, each update shows the box and navigates to well contents with max volume
 * applied and a plate-contents callback. It then sends well-contents data that also carries
 * dispense contents derived from the current operations. Any other type hides the box, and
 * plate-content edits return through the callback as a dispense-operation change.
 */
package com.valnorex.maght.addnewstep.view;

import static com.valnorex.maght.uicomponents.QVBox.vbox;

import com.valnorex.maght.addnewstep.AddNewStepViewState;
import com.valnorex.maght.addnewstep.NavContainerHandler;
import com.valnorex.maght.addnewstep.actionhandlers.DispenseStepActionHandler;
import com.valnorex.maght.configuration.protocol.config.context.PlateContent;
import com.valnorex.maght.configuration.protocol.config.context.operations.Operation;
import com.valnorex.maght.configuration.protocol.config.context.utils.DispensedContentsUtils;
import com.valnorex.maght.configuration.protocol.config.context.utils.WellContentsData;
import com.valnorex.maght.configuration.protocol.step.procedure.ProcedureType;
import com.valnorex.maght.uicomponents.QVBox;

import java.util.List;

import javafx.scene.Node;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@Component("AddNewStepDispenseStepView")
public class DispenseStepView extends BaseView {

	/**
	 * Null until build runs; updateState dereferences it without a check.
	 */
	private ViewBuilder viewBuilder;

	public Node build(DispenseStepActionHandler actionHandler, NavContainerHandler navContainerHandler) {
		viewBuilder = new ViewBuilder(actionHandler, navContainerHandler);
		return viewBuilder.build();
	}

	public void updateState(AddNewStepViewState viewState) {
		viewBuilder.updateState(viewState);
	}

	@RequiredArgsConstructor
	private class ViewBuilder {

		private final DispenseStepActionHandler actionHandler;
		private final NavContainerHandler navContainerHandler;

		private QVBox wellContentsBox;

		public Node build() {
			return vbox()
					.extract(box -> {
						wellContentsBox = box;
						navContainerHandler.onWellContentsContainerCreate(wellContentsBox);
					})
					.identifier("dispenseStepContentContainer");
		}

		public void updateState(final AddNewStepViewState viewState) {
			// A null procedure type also differs from DISPENSE, so it hides the box as well.
			if (viewState.procedureType() != ProcedureType.DISPENSE) {
				wellContentsBox.hidden(true);
			} else {
				wellContentsBox.hidden(false);
				// Navigation precedes the data event on every update; the navigation copy carries
				// max volume but not the dispense contents the event adds.
				navigateToWellContents(viewState);
				sendWellContentsDataChangedEvent(viewState);
			}
		}

		private void sendWellContentsDataChangedEvent(final AddNewStepViewState viewState) {
			List<Operation> operations = viewState.operations();
			// toBuilder starts from the state's well-contents data and build yields a new object,
			// so the state's own value is not modified here.
			WellContentsData wellContentsData = viewState.wellContentsData().toBuilder()
					.maxVolume(viewState.maxVolume())
					.dispenseContents(DispensedContentsUtils.dispenseContentsFromOperations(operations))
					.build();
			actionHandler.onWellContentsDataChanged(wellContentsData);
		}

		private void navigateToWellContents(final AddNewStepViewState viewState) {
			WellContentsData wellContentsData = viewState.wellContentsData().toBuilder()
					.maxVolume(viewState.maxVolume())
					.build();
			// The callback turns plate-content edits into a dispense-operation change on the
			// handler.
			actionHandler.onNavigateToWellContents(wellContentsData, this::onPlateContentsChange);
		}

		private void onPlateContentsChange(List<PlateContent> plateContents) {
			log.info("Plate initialContents changed");
			actionHandler.onChangeDispenseOperation(plateContents);
		}
	}
}
