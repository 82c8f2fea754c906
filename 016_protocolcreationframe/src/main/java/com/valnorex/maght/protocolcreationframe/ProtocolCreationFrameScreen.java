/*
 * Builds and drives the protocol editor screen: a header with Info and Steps tabs, an action bar
 * and a content card whose child screens are switched by the content navigator. The screen is
 * configured through chainable with* calls, then getRootView builds the header and action bars and
 * stores their nodes in fields that each later view-state update reuses. On attach it subscribes
 * to the view model's state; each state selects the tab, swaps the action bar children and
 * navigates the content area. View events from the model raise snackbars and dialogs, or open the
 * save file picker. While the Steps tab is shown outside reordering, the context errors in the
 * state are grouped into sections of a warning menu, each item navigating to the place of its
 * error.
 */
package com.valnorex.maght.protocolcreationframe;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationBlock;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.ExceedMaximumVolumeContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.FrequencyCompatibilityContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.InsufficientLoadingSpaceForPlateContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.InsufficientLoadingSpaceForPrepCoverContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.LabwareCompatibilityContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.LabwareCompatibilityForPCContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.LabwareCompatibilityForPlateContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.LabwareNotFoundContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.MissingComponentContextError;
import com.valnorex.maght.configuration.protocol.validation.error.EmptyProtocolNameError;
import com.valnorex.maght.configuration.protocol.validation.error.NonUniqueProtocolNameError;
import com.valnorex.maght.coreui.navigation.BaseScreen;
import com.valnorex.maght.coreui.navigation.child.ChildScreenNavController;
import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.coreui.texts.StringProvider;
import com.valnorex.maght.coreui.view.ViewEvent;
import com.valnorex.maght.protocolcreationframe.events.EditorCloseConfirmedEvent;
import com.valnorex.maght.protocolcreationframe.events.EditorClosingInvokedEvent;
import com.valnorex.maght.protocolcreationframe.events.FileAlreadyExistsViewEvent;
import com.valnorex.maght.protocolcreationframe.events.NoFilePathToSaveEvent;
import com.valnorex.maght.protocolcreationframe.events.ProtocolInvalidated;
import com.valnorex.maght.protocolcreationframe.events.ProtocolOldFileDeletionErrorEvent;
import com.valnorex.maght.protocolcreationframe.events.ProtocolReloadedEvent;
import com.valnorex.maght.protocolcreationframe.events.ProtocolSaved;
import com.valnorex.maght.protocolcreationframe.events.ProtocolSavedToFile;
import com.valnorex.maght.protocolcreationframe.events.ProtocolSavingErrorEvent;
import com.valnorex.maght.protocolcreationframe.events.external.ReorderingCanceled;
import com.valnorex.maght.protocolcreationframe.events.external.ReorderingConfirmed;
import com.valnorex.maght.uicomponents.Icons;
import com.valnorex.maght.uicomponents.QCard;
import com.valnorex.maght.uicomponents.QHBox;
import com.valnorex.maght.uicomponents.QIntegratedTabHeader;
import com.valnorex.maght.uicomponents.QIntegratedTabHeader.MenuItem;
import com.valnorex.maght.uicomponents.QVBox;
import com.valnorex.maght.uicomponents.TextUtils;
import com.valnorex.maght.uicomponents.control.options.OptionItem;
import com.valnorex.maght.uicomponents.dialogs.info.ErrorMessageInfo;
import com.valnorex.maght.uicomponents.filepicker.FilePickerConfig;
import com.valnorex.maght.uicomponents.filepicker.LastUsedDirectoryProvider;
import com.valnorex.maght.uicomponents.filepicker.QFilePicker;
import com.valnorex.maght.uicomponents.stage.StageObserver;

import jakarta.annotation.PostConstruct;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Parent;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import static com.valnorex.maght.configuration.protocol.util.ListUtils.distinctByReference;
import static com.valnorex.maght.core.utils.StreamUtils.concat;
import static com.valnorex.maght.coreui.texts.CoreStringId.CANCEL;
import static com.valnorex.maght.coreui.texts.CoreStringId.CONFIRM;
import static com.valnorex.maght.coreui.texts.CoreStringId.ENTER_NAME;
import static com.valnorex.maght.coreui.texts.CoreStringId.INCOMPATIBLE_LABWARE;
import static com.valnorex.maght.coreui.texts.CoreStringId.INSUFFICIENT_LOADING_SPACE;
import static com.valnorex.maght.coreui.texts.CoreStringId.LABWARE_FILE_NOT_FOUND;
import static com.valnorex.maght.coreui.texts.CoreStringId.OK;
import static com.valnorex.maght.coreui.texts.CoreStringId.PROTOCOL_ERROR_TITLE;
import static com.valnorex.maght.coreui.texts.CoreStringId.PROTOCOL_NON_UNIQUE_NAME_ERROR;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.CLOSE_EDITOR;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.DELETING_OLD_PROTOCOL_ERROR_MESSAGE;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.DELETING_OLD_PROTOCOL_ERROR_TITLE;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.EXCEEDED_VOLUME;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.FILE_ALREADY_EXISTS_ERROR_MESSAGE;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.FILE_ALREADY_EXISTS_ERROR_TITLE;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.INCOMPATIBLE_FREQUENCY;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.MISSING_COMPONENTS;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.PROTOCOL_EMPTY_NAME_ERROR;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.PROTOCOL_SAVED;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.PROTOCOL_SAVED_TO_FILE;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.REARRANGE_PLATE_INFO;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.REARRANGE_STEP_INFO;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.REPLACE;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.SAVING_PROTOCOL_ERROR;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.UNSAVED_CHANGES_WARNING_TEXT;
import static com.valnorex.maght.protocolcreationframe.ProtocolCreationFrameStringId.UNSAVED_CHANGES_WARNING_TITLE;
import static com.valnorex.maght.protocolcreationframe.ReorderingStatus.REORDERING_ELEMENT;
import static com.valnorex.maght.protocolcreationframe.WarningOptionsMenu.warningOptionsMenu;
import static com.valnorex.maght.uicomponents.Icons.CLOSE;
import static com.valnorex.maght.uicomponents.Icons.DONE_2;
import static com.valnorex.maght.uicomponents.Icons.REPORT;
import static com.valnorex.maght.uicomponents.Icons.WARNING;
import static com.valnorex.maght.uicomponents.NodeUtils.iconBox;
import static com.valnorex.maght.uicomponents.QButton.borderlessButton;
import static com.valnorex.maght.uicomponents.QButton.primaryButton;
import static com.valnorex.maght.uicomponents.QButton.secondaryButton;
import static com.valnorex.maght.uicomponents.QHBox.hbox;
import static com.valnorex.maght.uicomponents.QIcon.icon;
import static com.valnorex.maght.uicomponents.QImageView.imageView;
import static com.valnorex.maght.uicomponents.QIntegratedTabHeader.integratedTabHeader;
import static com.valnorex.maght.uicomponents.QLabel.body1;
import static com.valnorex.maght.uicomponents.button.ButtonInfo.primaryButtonInfo;
import static com.valnorex.maght.uicomponents.button.ButtonInfo.secondaryButtonInfo;
import static com.valnorex.maght.uicomponents.dialogs.ErrorMessage.errorMessage;
import static com.valnorex.maght.uicomponents.filepicker.QFilePicker.getDefaultSaveTitle;
import static com.valnorex.maght.uicomponents.snackbars.Snackbar.snackbarSuccess;
import static java.util.Collections.singletonList;
import static javafx.geometry.Pos.TOP_CENTER;
import static javafx.scene.layout.Priority.ALWAYS;

/**
 * Prototype scope gives each lookup from the Spring context its own screen, so the per-instance
 * fields below never hold the state of another editor.
 */
@Slf4j
@Component
@Scope("prototype")
@RequiredArgsConstructor
public class ProtocolCreationFrameScreen extends BaseScreen<ProtocolCreationFrameViewState> {

    private final ProtocolCreationFrameViewModel viewModel;
    private final ProtocolCreationFrameContentNavigator contentNavigator;
    private final ChildScreenNavController contentController;
    private final PrepCoverNameProvider prepCoverNameProvider;
    private final StringProvider stringProvider;
    private final ProtocolCreationActionBarChildrenProvider actionBarChildrenProvider;
    private final FilePickerConfig defaultFilePickerConfig;
    private final LastUsedDirectoryProvider lastUsedDirectoryProvider;
    private final StageObserver stageObserver;

    /**
     * Created in buildScreenData, once the injected fields are set; it turns each context error
     * into a menu message, icon and navigation action.
     */
    private ContextErrorNavigationDispatcher contextErrorNavigationDispatcher;
    /**
     * Assigned while header() builds the tab header; handleViewState and updateContent dereference
     * it, so the root view must be built before any view state is handled.
     */
    private QIntegratedTabHeader tabHeader;
    /**
     * Replaced each time warningButton runs, that is on every Steps view state outside reordering;
     * it stays null until the first such state.
     */
    private WarningOptionsMenu warningOptionMenu;
    /**
     * Set by withShownWarnings and cleared in onAttached only once the menu exists, so the request
     * waits for a later attach if the menu has not been built yet.
     */
    private boolean shouldShowWarnings;
    /**
     * Holds the Steps-specific controls; updateContent clears or replaces its children on every
     * view state rather than rebuilding the bar.
     */
    private QHBox protocolStepsActionBar;
    private QHBox defaultActionBar;

    /**
     * Each with* method hands its setting to the view model or a field and returns this, so
     * callers can chain them before the screen is shown.
     */
    public ProtocolCreationFrameScreen withLoadedProtocol(final String id) {
        viewModel.loadProtocol(id);
        return this;
    }

    public ProtocolCreationFrameScreen withProtocolToLoad(final File protocolFile) {
        // The import starts once this screen is attached, so the message of a refused file reaches
        // it. The path is set at once, so the screen knows a protocol is loading.
        viewModel.updateFilePath(protocolFile);
        Platform.runLater(() -> viewModel.loadProtocolFromFile(protocolFile));
        return this;
    }

    public ProtocolCreationFrameScreen withCopiedProtocol(final String id) {
        viewModel.copyProtocol(id);
        return this;
    }

    public ProtocolCreationFrameScreen withSelectedContent(final ProtocolCreationContentType contentType) {
        viewModel.withSelectedContentChange(contentType);
        return this;
    }

    /**
     * Only records the wish; the warning menu is opened later, in onAttached, once it has been
     * built.
     */
    public ProtocolCreationFrameScreen withShownWarnings() {
        shouldShowWarnings = true;
        return this;
    }

    /**
     * Saving goes through the view model, which answers with view events; this path passes true to
     * SaveProtocolAndCloseEditor, while the file-picker path passes false.
     */
    public void saveAndClose(final Runnable afterClosingEditor) {
        viewModel.saveProtocol(new SaveProtocolAndCloseEditor(true, afterClosingEditor));
    }

    /**
     * Leaves the editor without saving: navigates home first, then runs the caller's callback.
     * Also used when the view model reports a reloaded protocol.
     */
    public void discardAndClose(final Runnable afterClosingEditor) {
        contentNavigator.navigateToHome();
        afterClosingEditor.run();
    }

    /**
     * Runs after constructor injection, so the navigator, string provider and prep cover name
     * provider handed to the dispatcher are already set.
     */
    @PostConstruct
    private void buildScreenData() {
        contextErrorNavigationDispatcher = new ContextErrorNavigationDispatcher(contentNavigator, stringProvider, prepCoverNameProvider);
    }

    @Override
    protected List<ChildScreenNavController> getChildScreenControllers() {
        return singletonList(contentController);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        subscribeViewState(viewModel.getViewState(), this::handleViewState);
        if (shouldShowWarnings && warningOptionMenu != null) {
            warningOptionMenu.setSelected(warningOptionMenu.hasSomeItems());
            shouldShowWarnings = false;
        }
    }

    @Override
    public Parent getRootView() {
        contentNavigator.attachViewController(contentController);
        return QVBox.vbox(header(),
                        QCard.fullResizableCard()
                                .alignment(TOP_CENTER)
                                .extract(contentController::attachViewContainer)
                )
                .verticalGrow(ALWAYS)
                .id("CreateProtocolScreen")
                .identifier("createProtocolScreen")
                .stylesheet(ProtocolCreationFrameScreen.class, "/protocol-frame-styles.css");
    }

    /**
     * Keeps the header's active tab in step with the state's content type by its index, then
     * refreshes the action bar and content for that type.
     */
    private void handleViewState(final ProtocolCreationFrameViewState viewState) {
        final var selectedContent = viewState.selectedContent();
        tabHeader.activeTab(selectedContent.getIndex());
        updateContent(viewState);
    }

    @Override
    protected void handleViewEvent(@NonNull final ViewEvent viewEvent) {
        if (viewEvent instanceof ProtocolSaved) {
            snackbarSuccess(getString(PROTOCOL_SAVED)).show();
        } else if (viewEvent instanceof final ProtocolSavedToFile event) {
            snackbarSuccess(getString(PROTOCOL_SAVED_TO_FILE, event.fileName())).show();
        } else if (viewEvent instanceof final ProtocolInvalidated protocolInvalidated) {
            showProtocolInvalidErrorMessage(getErrorMessage(protocolInvalidated));
        } else if (viewEvent instanceof EditorClosingInvokedEvent) {
            showUnsavedChangesWarningMessage();
        } else if (viewEvent instanceof EditorCloseConfirmedEvent) {
            contentNavigator.navigateToHome();
        } else if (viewEvent instanceof ProtocolSavingErrorEvent) {
            showSavingProtocolErrorMessage();
        } else if (viewEvent instanceof final ProtocolOldFileDeletionErrorEvent deletionErrorEvent) {
            showDeletionOldProtocolFileErrorMessage(deletionErrorEvent.fileName());
        } else if (viewEvent instanceof final ProtocolReloadedEvent protocolReloadedEvent) {
            discardAndClose(protocolReloadedEvent.afterClosingEditorAction());
        } else if (viewEvent instanceof final NoFilePathToSaveEvent noFilePathToSaveEvent) {
            pickFileToExportProtocol(noFilePathToSaveEvent.afterClosingEditorAction());
        } else if (viewEvent instanceof final FileAlreadyExistsViewEvent fileAlreadyExistsEvent) {
            showFileAlreadyExistsWarningMessage(fileAlreadyExistsEvent.filePath());
        }
    }

    /**
     * Each tab's action only asks the view model to change the selected content; the tab and
     * content actually switch when the resulting view state arrives in handleViewState.
     */
    private Node header() {
        return integratedTabHeader(
                new MenuItem(
                        getString(ProtocolCreationFrameStringId.INFO),
                        onSelectedContentChange(ProtocolCreationContentType.INFO),
                        "protocolInfoTab"
                ),
                new MenuItem(
                        getString(ProtocolCreationFrameStringId.STEPS),
                        onSelectedContentChange(ProtocolCreationContentType.STEPS),
                        "protocolStepsTab"
                )
        )
                .leading(imageView("logo.png", 51.2, 60, true))
                .trailing(actionBarChildren())
                .extract(headerBox -> tabHeader = (QIntegratedTabHeader) headerBox)
                .id("NavigationHeader");
    }

    /**
     * The provider builds the children from the view model and exposes the two bars it made; both
     * are kept here so updateContent can change them without searching the header.
     */
    private Node[] actionBarChildren() {
        final var actionBarChildren = actionBarChildrenProvider.actionBarChildren(viewModel);
        protocolStepsActionBar = actionBarChildrenProvider.getProtocolStepsActionBar();
        defaultActionBar = actionBarChildrenProvider.getDefaultActionBar();
        return actionBarChildren;
    }

    /**
     * The handler ignores its event argument, which lets the invalid-protocol dialog call it
     * directly with null.
     */
    private EventHandler<ActionEvent> onSelectedContentChange(final ProtocolCreationContentType contentType) {
        return event -> {
            log.info("Changed selected content to {}", contentType.name());
            viewModel.withSelectedContentChange(contentType);
        };
    }

    /**
     * Only the two name errors have their own text; any other validation error falls back to the
     * generic protocol error string, which is also the dialog's title.
     */
    private StringId getErrorMessage(@NonNull final ProtocolInvalidated protocolInvalidated) {
        final var error = protocolInvalidated.error();
        if (error instanceof EmptyProtocolNameError) {
            return PROTOCOL_EMPTY_NAME_ERROR;
        }
        if (error instanceof NonUniqueProtocolNameError) {
            return PROTOCOL_NON_UNIQUE_NAME_ERROR;
        }
        return PROTOCOL_ERROR_TITLE;
    }

    /**
     * Cancel only closes the dialog; the close button asks the view model to confirm, which
     * answers with EditorCloseConfirmedEvent and thus navigates home.
     */
    private void showUnsavedChangesWarningMessage() {
        errorMessage(
                ErrorMessageInfo.builder()
                        .icon(Icons.WARNING)
                        .warningMessage(getString(UNSAVED_CHANGES_WARNING_TITLE))
                        .explanationMessage(getString(UNSAVED_CHANGES_WARNING_TEXT))
                        .backButtonInfo(secondaryButtonInfo(getString(CANCEL)))
                        .actionButtonInfo(primaryButtonInfo(getString(CLOSE_EDITOR), () -> {
                            log.debug("Close editor button clicked");

                            viewModel.closeConfirmed();
                        }))
                        .build()
        ).show();
    }

    /**
     * The action button switches to the Info tab through the same handler as the tab header, so
     * the user lands where the protocol name is entered.
     */
    private void showProtocolInvalidErrorMessage(final StringId errorMessage) {
        errorMessage(
                ErrorMessageInfo.builder()
                        .icon(REPORT)
                        .explanationMessage(getString(errorMessage))
                        .warningMessage(getString(PROTOCOL_ERROR_TITLE))
                        .backButtonInfo(secondaryButtonInfo(getString(CANCEL)))
                        .actionButtonInfo(primaryButtonInfo(getString(ENTER_NAME), () -> {
                            log.debug("Action button clicked");

                            onSelectedContentChange(ProtocolCreationContentType.INFO)
                                    .handle(null);
                        }))
                        .build()
        ).show();
    }

    /**
     * A single OK button that only dismisses the dialog; no retry is offered from here.
     */
    private void showSavingProtocolErrorMessage() {
        errorMessage(
                ErrorMessageInfo.builder()
                        .icon(REPORT)
                        .explanationMessage(getString(SAVING_PROTOCOL_ERROR))
                        .warningMessage(getString(PROTOCOL_ERROR_TITLE))
                        .singleActionButtonInfo(secondaryButtonInfo(getString(OK)))
                        .build()
        ).show();
    }

    /**
     * The file name is inserted into the message text so the user sees which old file could not be
     * deleted.
     */
    private void showDeletionOldProtocolFileErrorMessage(final String fileName) {
        errorMessage(
                ErrorMessageInfo.builder()
                        .icon(REPORT)
                        .explanationMessage(getString(DELETING_OLD_PROTOCOL_ERROR_MESSAGE, fileName))
                        .warningMessage(getString(DELETING_OLD_PROTOCOL_ERROR_TITLE))
                        .singleActionButtonInfo(secondaryButtonInfo(getString(OK)))
                        .build()
        ).show();
    }

    /**
     * Receives the event's file path despite the parameter name; both buttons hand the decision
     * back to the view model, which carries on or stops the overwrite.
     */
    private void showFileAlreadyExistsWarningMessage(final String fileName) {
        errorMessage(
                ErrorMessageInfo.builder()
                        .icon(WARNING)
                        .explanationMessage(getString(FILE_ALREADY_EXISTS_ERROR_MESSAGE, fileName))
                        .warningMessage(getString(FILE_ALREADY_EXISTS_ERROR_TITLE))
                        .backButtonInfo(secondaryButtonInfo(getString(CANCEL), viewModel::cancelOverridingProtocolFile))
                        .actionButtonInfo(primaryButtonInfo(getString(REPLACE), viewModel::confirmOverridingProtocolFile))
                        .build()
        ).show();
    }

    /**
     * The header tabs are disabled while reordering, so the content type cannot change
     * mid-reorder.
     */
    private void updateContent(final ProtocolCreationFrameViewState viewState) {
        final var selectedContent = viewState.selectedContent();
        final var protocolStepsActionBarChildren = protocolStepsActionBar.getChildren();

        tabHeader.menuDisabled(viewState.isReordering());
        switch (selectedContent) {
            case INFO -> {
                // The Info tab shows no Steps controls, so the Steps bar is emptied and the
                // default bar shown again in case reordering had hidden it.
                protocolStepsActionBarChildren.clear();
                defaultActionBar.hidden(false);
                // Passes the view model's loading check as a method reference, so the details
                // screen can query it whenever it needs to rather than once now.
                contentNavigator.navigateToDetails(viewModel::isProtocolLoading);
            }
            case STEPS -> {
                // setAll replaces every child in one go, so buttons built for an earlier state
                // never stay next to new ones; the children helper also toggles the default bar.
                protocolStepsActionBarChildren.setAll(protocolStepsActionBarChildren(viewState));
                // The steps screen reports reordering changes through the callback, which feeds
                // them back into the view model and so into the next view state.
                contentNavigator.navigateToSteps(this::onReorderingStatusChange);
            }
            default -> throw new IllegalStateException("Unknown content of protocol creation frame screen");
        }
    }

    /**
     * In reordering mode the default bar is hidden and only the reorder info, cancel and confirm
     * controls are shown; otherwise the warning menu, undo and redo are rebuilt from the current
     * state's errors, blocks and undo/redo flags.
     */
    private Node[] protocolStepsActionBarChildren(final ProtocolCreationFrameViewState viewState) {
        if (viewState.isReordering()) {
            defaultActionBar.hidden(true);
            return actionBarInReorderingMode(viewState.reorderingStatus());
        }
        defaultActionBar.hidden(false);
        return new Node[]{
                warningButton(viewState.contextErrors(), viewState.blocks()),
                undoButton(viewState.canUndo()),
                redoButton(viewState.canRedo())
        };
    }

    /**
     * Disabled straight from the state's flag, so a click can only reach the view model while an
     * undo is possible.
     */
    private Node undoButton(final boolean canUndo) {
        return borderlessButton(TextUtils.emptyString(), event -> {
            log.info("Undo button clicked");
            viewModel.undoLastProtocolChange();
        })
                .disabled(!canUndo)
                .identifier("undoButton")
                .graphic(icon(Icons.UNDO))
                .styleClasses("undo-button");
    }

    /**
     * Mirrors undoButton, using the state's canRedo flag and the view model's redo call.
     */
    private Node redoButton(final boolean canRedo) {
        return borderlessButton(TextUtils.emptyString(), event -> {
            log.info("Redo button clicked");
            viewModel.redoLastProtocolChange();
        })
                .disabled(!canRedo)
                .identifier("redoButton")
                .graphic(icon(Icons.REDO))
                .styleClasses("redo-button");
    }

    /**
     * The hint reads the plate text only for REORDERING_ELEMENT and the step text for any other
     * status; cancel and confirm go as external events through the content controller to the child
     * screen doing the reordering.
     */
    private Node[] actionBarInReorderingMode(final ReorderingStatus reorderingStatus) {
        return new Node[]{
                hbox(iconBox(Icons.INFO), body1(
                        getString(reorderingStatus == REORDERING_ELEMENT ? REARRANGE_PLATE_INFO : REARRANGE_STEP_INFO))
                        .styleClasses("info-label"))
                        .id("ReorderingInfoBar"),
                secondaryButton(getString(CANCEL), event -> {
                    log.info("Cancel reordering button clicked");
                    contentController.sendExternalEvent(new ReorderingCanceled());
                })
                        .graphic(iconBox(CLOSE))
                        .id("CancelReorderingButton")
                        .identifier("cancelReorderingButton"),
                primaryButton(getString(CONFIRM), event -> {
                    log.info("Confirm reordering button clicked");
                    contentController.sendExternalEvent(new ReorderingConfirmed());
                })
                        .graphic(iconBox(DONE_2))
                        .id("ConfirmReorderingButton")
                        .identifier("confirmReorderingButton")
        };
    }

    /**
     * Builds a map from each error's runtime class to its menu items, then turns groups of classes
     * into sections in a fixed order, dropping empty ones. Example: errors [labware-not-found A,
     * labware-not-found B, exceeded-volume C] give one item for A (only the first not-found error
     * is kept) and one for C, so the menu shows the not-found section then the exceeded-volume
     * section. The button is hidden when the error list is empty.
     */
    private Node warningButton(@NotNull final List<ContextError> contextErrors, final List<ProtocolCreationBlock> blocks) {
        final var contextErrorToOptionItems = new HashMap<Class<? extends ContextError>, List<OptionItem>>();
        // Every put* helper feeds its errors through this consumer, so all items are built by the
        // dispatcher with the full error list and blocks.
        final Consumer<ContextError> putItemFunction = error -> putWarningOptionItem(contextErrorToOptionItems, error, contextErrors, blocks);

        putLabwareNotFoundErrorItems(contextErrors, putItemFunction);
        putIncompatibleWithPCLabwareErrorItems(contextErrors, putItemFunction);
        putIncompatibleWithPlateErrorItems(contextErrors, putItemFunction);
        putInsufficientPlateSpaceErrorItems(contextErrors, putItemFunction);
        putInsufficientPrepCoverSpaceErrorItems(contextErrors, putItemFunction);
        putMissingComponentsErrorItems(contextErrors, putItemFunction);
        putEditExceededVolumeErrorItems(contextErrors, putItemFunction);
        putEditIncompatibleFrequencyErrorItems(contextErrors, putItemFunction);

        final var optionSections = Stream.of(
                        createLabwareNotFoundOption(contextErrorToOptionItems),
                        createIncompatibleLabwareOption(contextErrorToOptionItems),
                        createInsufficientLoadingSpaceOption(contextErrorToOptionItems),
                        createMissingComponentsOption(contextErrorToOptionItems),
                        createExceededVolumeOption(contextErrorToOptionItems),
                        createIncompatibleFrequencyOption(contextErrorToOptionItems)
                )
                .flatMap(Optional::stream)
                .toArray(OptionSection[]::new);

        return warningOptionsMenu(Icons.REPORT, optionSections)
                .extract(menu -> warningOptionMenu = (WarningOptionsMenu) menu)
                .visible(!contextErrors.isEmpty())
                .identifier("warningButton")
                .styleClass("warning-button");
    }

    /**
     * findFirst means at most one labware-not-found item is ever added, however many such errors
     * the list holds.
     */
    private void putLabwareNotFoundErrorItems(final List<ContextError> contextErrors, final Consumer<ContextError> putItemFunction) {
        contextErrors.stream()
                .filter(error -> LabwareNotFoundContextError.class.isAssignableFrom(error.getClass()))
                .map(LabwareNotFoundContextError.class::cast)
                .findFirst()
                .ifPresent(putItemFunction);
    }

    /**
     * Errors of this type are passed through distinctByReference keyed on their head data before
     * any item is made.
     */
    private void putIncompatibleWithPCLabwareErrorItems(final List<ContextError> contextErrors, final Consumer<ContextError> putItemFunction) {
        contextErrors.stream()
                .filter(error -> LabwareCompatibilityForPCContextError.class.isAssignableFrom(error.getClass()))
                .map(LabwareCompatibilityForPCContextError.class::cast)
                .filter(distinctByReference(LabwareCompatibilityForPCContextError::getHeadData))
                .forEach(putItemFunction);
    }

    /**
     * Same as the PC case, but keyed on each error's element.
     */
    private void putIncompatibleWithPlateErrorItems(final List<ContextError> contextErrors, final Consumer<ContextError> putItemFunction) {
        contextErrors.stream()
                .filter(error -> LabwareCompatibilityForPlateContextError.class.isAssignableFrom(error.getClass()))
                .map(LabwareCompatibilityForPlateContextError.class::cast)
                .filter(distinctByReference(LabwareCompatibilityForPlateContextError::getElement))
                .forEach(putItemFunction);
    }

    /**
     * Each matching error becomes an item; no de-duplication is applied here, unlike the
     * compatibility errors.
     */
    private void putInsufficientPlateSpaceErrorItems(final List<ContextError> contextErrors, final Consumer<ContextError> putItemFunction) {
        contextErrors.stream()
                .filter(InsufficientLoadingSpaceForPlateContextError.class::isInstance)
                .map(InsufficientLoadingSpaceForPlateContextError.class::cast)
                .forEach(putItemFunction);
    }

    private void putInsufficientPrepCoverSpaceErrorItems(final List<ContextError> contextErrors, final Consumer<ContextError> putItemFunction) {
        contextErrors.stream()
                .filter(InsufficientLoadingSpaceForPrepCoverContextError.class::isInstance)
                .map(InsufficientLoadingSpaceForPrepCoverContextError.class::cast)
                .forEach(putItemFunction);
    }

    /**
     * The errors are not cast; items are keyed by each error's own runtime class, which the
     * missing-components section later collects by type.
     */
    private void putMissingComponentsErrorItems(final List<ContextError> contextErrors, final Consumer<ContextError> putItemFunction) {
        contextErrors.stream()
                .filter(error -> MissingComponentContextError.class.isAssignableFrom(error.getClass()))
                .forEach(putItemFunction);
    }

    private void putEditExceededVolumeErrorItems(final List<ContextError> contextErrors, final Consumer<ContextError> putItemFunction) {
        contextErrors.stream()
                .filter(ExceedMaximumVolumeContextError.class::isInstance)
                .map(ExceedMaximumVolumeContextError.class::cast)
                .forEach(putItemFunction);
    }

    /**
     * Filtered through distinctByReference keyed on each error's step before items are made.
     */
    private void putEditIncompatibleFrequencyErrorItems(final List<ContextError> contextErrors, final Consumer<ContextError> putItemFunction) {
        contextErrors.stream()
                .filter(FrequencyCompatibilityContextError.class::isInstance)
                .map(FrequencyCompatibilityContextError.class::cast)
                .filter(distinctByReference(FrequencyCompatibilityContextError::step))
                .forEach(putItemFunction);
    }

    private void putWarningOptionItem(
            final Map<Class<? extends ContextError>, List<OptionItem>> contextErrorToOptionItems,
            final ContextError contextError,
            final List<ContextError> contextErrors,
            final List<ProtocolCreationBlock> blocks
    ) {
        // The dispatcher is given the whole error list and the blocks besides the error itself, so
        // the message and navigation target can depend on them.
        final var errorData = contextErrorNavigationDispatcher.getNavigationData(contextError, blocks, contextErrors);
        final var option = new OptionItem(errorData.message(), errorData.icon(), errorData.onNavigate());

        putOptionItem(contextErrorToOptionItems, contextError, option);
    }

    private void putOptionItem(
            final Map<Class<? extends ContextError>, List<OptionItem>> contextErrorToOptionItems,
            final ContextError contextError,
            final OptionItem optionItem
    ) {
        // Keyed by the runtime class rather than the type the helper filtered on, so subclasses
        // get their own entry; the section builders below merge entries by assignability where
        // needed.
        contextErrorToOptionItems.computeIfAbsent(contextError.getClass(), s -> new ArrayList<>()).add(optionItem);
    }

    private Optional<OptionSection> createLabwareNotFoundOption(final Map<Class<? extends ContextError>, List<OptionItem>> errors) {
        final var errorClasses = errors.keySet();

        // Any key class assignable to the not-found type counts; there is at most one such entry
        // because only one not-found error is ever added.
        if (errorClasses.stream().noneMatch(LabwareNotFoundContextError.class::isAssignableFrom)) {
            return Optional.empty();
        }

        return Optional.of(new OptionSection(getString(LABWARE_FILE_NOT_FOUND), errors.get(getLabwareNotFoundError(errorClasses))));
    }

    /**
     * The orElse(null) branch is not reached from createLabwareNotFoundOption, which returns early
     * when no such class is present.
     */
    private Class<? extends ContextError> getLabwareNotFoundError(final Set<Class<? extends ContextError>> errorClasses) {
        return errorClasses.stream()
                .filter(LabwareNotFoundContextError.class::isAssignableFrom)
                .findFirst()
                .orElse(null);
    }

    /**
     * Any key class assignable to the base compatibility type joins this one section, so both the
     * PC and plate compatibility items listed by the helpers can end up together under one
     * heading.
     */
    private Optional<OptionSection> createIncompatibleLabwareOption(final Map<Class<? extends ContextError>, List<OptionItem>> errors) {
        final var errorClasses = errors.keySet();

        if (errorClasses.stream().noneMatch(LabwareCompatibilityContextError.class::isAssignableFrom)) {
            return Optional.empty();
        }

        return Optional.of(new OptionSection(getString(INCOMPATIBLE_LABWARE), getIncompatibleLabwareItems(errors, errorClasses)));
    }

    /**
     * Key order follows the HashMap's key set, which is unspecified, so items of different classes
     * may appear in any order.
     */
    private List<OptionItem> getIncompatibleLabwareItems(final Map<Class<? extends ContextError>, List<OptionItem>> errors, final Set<Class<? extends ContextError>> errorClasses) {
        return errorClasses.stream()
                .filter(LabwareCompatibilityContextError.class::isAssignableFrom)
                .map(errors::get)
                .flatMap(Collection::stream)
                .toList();
    }

    private Optional<OptionSection> createInsufficientLoadingSpaceOption(final Map<Class<? extends ContextError>, List<OptionItem>> errors) {
        // Matches only the two exact classes, since items are keyed by runtime class; the section
        // is built when either is present.
        if (!errors.containsKey(InsufficientLoadingSpaceForPlateContextError.class) && !errors.containsKey(InsufficientLoadingSpaceForPrepCoverContextError.class)) {
            return Optional.empty();
        }

        // Plate items are placed before prep cover items in the combined list.
        return Optional.of(
                new OptionSection(
                        getString(INSUFFICIENT_LOADING_SPACE),
                        concat(
                                errors.get(InsufficientLoadingSpaceForPlateContextError.class),
                                errors.get(InsufficientLoadingSpaceForPrepCoverContextError.class)
                        ).toList()
                )
        );
    }

    /**
     * Like the incompatible labware section, it merges the items of every key class assignable to
     * the missing-component type.
     */
    private Optional<OptionSection> createMissingComponentsOption(final Map<Class<? extends ContextError>, List<OptionItem>> errors) {
        final var errorClasses = errors.keySet();
        final var noMissingComponentErrors = errorClasses.stream().noneMatch(MissingComponentContextError.class::isAssignableFrom);

        if (noMissingComponentErrors) {
            return Optional.empty();
        }

        return Optional.of(new OptionSection(getString(MISSING_COMPONENTS), getMissingComponentsErrorItems(errors, errorClasses)));
    }

    private List<OptionItem> getMissingComponentsErrorItems(final Map<Class<? extends ContextError>, List<OptionItem>> errors, final Set<Class<? extends ContextError>> errorClasses) {
        return errorClasses.stream()
                .filter(MissingComponentContextError.class::isAssignableFrom)
                .map(errors::get)
                .flatMap(Collection::stream)
                .toList();
    }

    private Optional<OptionSection> createExceededVolumeOption(final Map<Class<? extends ContextError>, List<OptionItem>> errors) {
        // Looks up the exact class only, so it matches errors whose runtime class is this type
        // itself.
        if (!errors.containsKey(ExceedMaximumVolumeContextError.class)) {
            return Optional.empty();
        }

        return Optional.of(new OptionSection(getString(EXCEEDED_VOLUME), errors.get(ExceedMaximumVolumeContextError.class)));
    }

    /**
     * Exact-class lookup as for exceeded volume, giving one section holding the per-step items.
     */
    private Optional<OptionSection> createIncompatibleFrequencyOption(final Map<Class<? extends ContextError>, List<OptionItem>> errors) {
        if (!errors.containsKey(FrequencyCompatibilityContextError.class)) {
            return Optional.empty();
        }

        return Optional.of(new OptionSection(getString(INCOMPATIBLE_FREQUENCY), errors.get(FrequencyCompatibilityContextError.class)));
    }

    /**
     * Callback given to the steps screen; the view model turns the status into isReordering and
     * reorderingStatus on later states.
     */
    private void onReorderingStatusChange(final ReorderingStatus reorderingStatus) {
        log.info("Reordering status changed to {}", reorderingStatus);
        viewModel.onReorderingStatusChange(reorderingStatus);
    }

    /**
     * The picker suggests the view model's current file name; if the user cancels, the Optional is
     * empty, nothing is saved and the after-close action never runs.
     */
    private void pickFileToExportProtocol(final Runnable afterClosingEditorAction) {
        final var fileName = viewModel.getFileName();
        final var filePickerConfig = createFilePickerConfig(fileName);
        final var optionalFile = QFilePicker.saveFile(stageObserver.getStage(), filePickerConfig);

        optionalFile.ifPresent(file -> {
            // The chosen path is stored first, so the save that follows writes to this file.
            viewModel.updateFilePath(file);
            viewModel.saveProtocol(new SaveProtocolAndCloseEditor(false, afterClosingEditorAction));
        });
    }

    /**
     * toBuilder copies the injected default config, so overriding title, initial directory and
     * file name here leaves the shared default unchanged.
     */
    private FilePickerConfig createFilePickerConfig(final String fileName) {
        return defaultFilePickerConfig.toBuilder()
                .title(getDefaultSaveTitle())
                .initialDirectory(lastUsedDirectoryProvider.getValidDirectory())
                .fileName(fileName)
                .build();
    }

    @Override
    protected ProtocolCreationFrameViewModel getViewModel() {
        return viewModel;
    }
}
