/*
 * Builds a JavaFX screen with a child name-generation screen and an expandable description input,
 * inside a scrollable list sized from the scene height. getRootView builds the node tree and
 * stores the nodes the other methods later replace or update. onAttached subscribes to view
 * states, starts the view model, opens the child and listens for resizes. Each view state goes to
 * the child as an external event and fills the description input. Child name data and description
 * edits go back through the view model to the context manager.
 */
package com.valnorex.maght.protocoldetails;

import static com.valnorex.maght.uicomponents.control.input.QInputGroup.inputGroup;
import static com.valnorex.maght.uicomponents.control.input.formatters.DefaultFormattingErrorHandler.defaultFormattingErrorHandler;
import static com.valnorex.maght.uicomponents.dialogs.keyboard.InputNavigationStrategy.LINEAR;

import com.valnorex.maght.coreui.navigation.BaseScreen;
import com.valnorex.maght.coreui.navigation.child.ChildScreenNavController;
import com.valnorex.maght.coreui.view.ViewEvent;
import com.valnorex.maght.protocoldetails.events.ProtocolContextLoadedEvent;
import com.valnorex.maght.protocoldetails.events.external.ProtocolNameDataChanged;
import com.valnorex.maght.protocoldetails.events.external.RevalidateNameIsGenerated;
import com.valnorex.maght.uicomponents.QScrollableList;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.control.input.ExpandableInput;
import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.stage.StageObserver;
import com.valnorex.maght.uicomponents.stage.StageResizeCompletedListener;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.Collections;
import java.util.List;

import javafx.application.Platform;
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
@RequiredArgsConstructor
@Component
@Scope("prototype")
public class ProtocolDetailsScreen extends BaseScreen<ProtocolDetailsViewState> implements StageResizeCompletedListener {

	/**
	 * Subtracted from the scene height to size the list viewport; for example, a scene height of
	 * 800 gives a viewport height of 648.
	 */
	private static final int CONTENT_WITHOUT_LIST_HEIGHT = 152;

	private final ProtocolDetailsContentNavigator contentNavigator;

	private final ChildScreenNavController navController;

	private final StageObserver protocolDetailsStageObserver;

	@Getter(AccessLevel.PROTECTED)
	private final ProtocolDetailsViewModel viewModel;

	private TextInput descriptionInput;

	private QVBox rootView;

	private QVBox scrollableListContent;

	/**
	 * Fluent setter that passes the verifier to the view model; while no verifier is set, the view
	 * model accepts every context.
	 */
	public ProtocolDetailsScreen withProtocolLoadingVerifier(final ProtocolLoadingVerifier protocolLoadingVerifier) {
		viewModel.setProtocolLoadingVerifier(protocolLoadingVerifier);
		return this;
	}

	@Override
	public void onRestored() {
		super.onRestored();

		// Rebuilds the scrollable list so its viewport height matches the scene height at restore
		// time.
		createProtocolInfoBox();
	}

	public Parent getRootView() {
		// The extract calls store rootView, scrollableListContent and descriptionInput;
		// handleViewState, createProtocolInfoBox and onResizeCompleted use these fields, so this
		// method must run first.
		return QVBox.vbox(protocolInfoBox(scrollableListContent()))
				.extract(view -> this.rootView = view)
				.id("ProtocolDetailsScreen")
				.stylesheet(ProtocolDetailsScreen.class, "/protocol-details-styles.css");
	}

	@Override
	public void onAttached() {
		// Subscribed before the view model starts, so a loaded context's name data reaches the
		// child before the ProtocolContextLoadedEvent that revalidates it.
		subscribeViewState(viewModel.getViewState(), this::handleViewState);
		super.onAttached();

		// The child reports generated name data through this consumer into the context manager,
		// which then emits the updated context back through the view model subscription.
		contentNavigator.navigateToProtocolNameGeneration(viewModel::updateProtocolNameGenerationData);

		// Registered after the view exists, so a completed resize can rebuild the list at the new
		// height.
		protocolDetailsStageObserver.addStageResizeCompletedListener(this);
	}

	@Override
	public void onDetached() {
		// Removed before detaching so a later resize doesn't rebuild this screen's list.
		protocolDetailsStageObserver.removeStageResizeCompletedListener(this);
		super.onDetached();
	}

	private void handleViewState(@NotNull final ProtocolDetailsViewState viewState) {
		// Runs for every view state, so the child receives the current name data each time,
		// including the default state with an empty sample type list.
		navController.sendExternalEvent(new ProtocolNameDataChanged(viewState.protocolNameData()));

		// Copies the context's description into the input; the input's listener carries user edits
		// the other way, to updateProtocolDescription.
		descriptionInput.setTextSilently(viewState.description());
	}

	protected void handleViewEvent(@NonNull final ViewEvent viewEvent) {
		// The view model sends this event only for the first accepted context, so the child is
		// asked to revalidate the generated name once per attach.
		if (viewEvent instanceof ProtocolContextLoadedEvent) {
			navController.sendExternalEvent(new RevalidateNameIsGenerated());
		}

		// Runs for every view event, not only the context-loaded one.
		createProtocolInfoBox();
	}

	private void createProtocolInfoBox() {
		// Wraps the same content node in a new scrollable list; the viewport height is taken from
		// the current scene height.
		rootView.getChildren().setAll(protocolInfoBox(scrollableListContent));
	}

	protected List<ChildScreenNavController> getChildScreenControllers() {
		// The name-generation child's controller is the only child controller reported.
		return Collections.singletonList(navController);
	}

	private Node protocolInfoBox(final Node protocolInfoContent) {
		// The viewport width is fixed at 1160, and its height follows the scene height.
		return QScrollableList.scrollableList(protocolInfoContent)
				.setViewportWidth(1160)
				.setViewportHeight(protocolDetailsStageObserver.getSceneHeightAsInt() - CONTENT_WITHOUT_LIST_HEIGHT);
	}

	private Node scrollableListContent() {
		return QVBox.vbox(
				QVBox.vbox()
						.extract(box -> {
							// The navigator receives the controller first, and then the controller
							// takes this empty box as the container where the child screen is
							// shown.
							contentNavigator.attachViewController(navController);
							navController.attachViewContainer(box);
						}),
				descriptionInput()
		).extract(view -> this.scrollableListContent = view)
				.styleClasses("scrollable-list-content");
	}

	private Node descriptionInput() {
		return ExpandableInput.expandableInput(
						TextInput.textInput()
								.extract(input -> this.descriptionInput = input)
								.label(getString(ProtocolDetailsStringId.DESCRIPTION))
								.charLimit(1000)
								.allowLineBreaks(true)
								.withListener(newDescription -> {
									// Each change is logged and sent on to the context manager
									// through the view model.
									log.info("Protocol description has been changed");
									viewModel.updateProtocolDescription(newDescription);
								})
								.formattingErrorHandler(defaultFormattingErrorHandler())
								.inGroup(inputGroup().keyboard(keyboard -> keyboard.navigationStrategy(LINEAR)))
				)
				.minimumHeight(149)
				.width(1142)
				.identifier("descriptionInput");
	}

	public void onResizeCompleted() {
		// Posted to the JavaFX application thread with Platform.runLater; it rebuilds the list the
		// same way as createProtocolInfoBox.
		Platform.runLater(() -> rootView.getChildren().setAll(protocolInfoBox(scrollableListContent)));

	}

}
