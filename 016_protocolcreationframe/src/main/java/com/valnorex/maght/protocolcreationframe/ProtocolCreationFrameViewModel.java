/*
 * Backs the protocol editor screen: it folds the editing context, undo/redo metadata and filtered
 * context errors into one view state, and runs the save, save-and-export and save-and-close flows.
 * On attach it zips three context streams into view-state updates and publishes an editing device
 * status. A save validates the name (except for exports), builds a Protocol from the context,
 * records its checksum as the unsaved-changes baseline, then writes to the repository or a file,
 * possibly renaming and waiting for the user's overwrite answer through a subject. protocolId,
 * protocolFilePath and protocolNameChanged are shared state set by load, copy and save and read by
 * validation, closing and the loading check.
 */
package com.valnorex.maght.protocolcreationframe;

import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.configuration.protocol.config.context.ContextErrorProvider;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolChangeMetadata;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContext;
import com.valnorex.maght.configuration.protocol.config.context.ProtocolCreationContextManager;
import com.valnorex.maght.configuration.protocol.contexterrors.ContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.LabwareCompatibilityContextError;
import com.valnorex.maght.configuration.protocol.contexterrors.LabwareNotFoundContextError;
import com.valnorex.maght.configuration.protocol.util.ProtocolFileNameResolver;
import com.valnorex.maght.configuration.protocol.validation.ProtocolUniqueNameValidator;
import com.valnorex.maght.configuration.protocol.validation.exception.ProtocolValidationException;
import com.valnorex.maght.core.device.status.DetailStatusKey;
import com.valnorex.maght.core.device.status.DeviceStatusPublisher;
import com.valnorex.maght.core.device.status.HighLevelStatus;
import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.viewmodel.BaseViewModel;
import com.valnorex.maght.logger.audittrail.AuditTrailEvent;
import com.valnorex.maght.logger.audittrail.AuditTrailLogger;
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
import com.valnorex.maght.protocolcreationframe.repository.ProtocolCreationFrameRepository;

import io.micrometer.common.util.StringUtils;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.BiConsumer;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javafx.util.Pair;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.NotNull;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Spring's prototype scope gives each requester its own instance, so the id, file path and flags
 * below belong to a single editor.
 */
@Slf4j
@Component
@Scope("prototype")
public class ProtocolCreationFrameViewModel extends BaseViewModel<ProtocolCreationFrameViewState> {

    /**
     * Appended to the name of a copied Valnorex protocol that was not renamed in this session; see
     * updateProtocolForExport.
     */
    private static final String PROTOCOL_COPY_SUFFIX = "_Copy";

    private final ProtocolCreationFrameRepository protocolFrameRepository;
    private final ProtocolCreationContextManager contextManager;
    private final ProtocolUniqueNameValidator protocolUniqueNameValidator;
    private final AuditTrailLogger auditTrailLogger;
    private final ContextErrorProvider contextErrorProvider;
    private final ContextErrorsDisplayFilter errorsDisplayFilter;
    private final DeviceStatusPublisher deviceStatusPublisher;
    /**
     * Carries the user's overwrite answer; waitForConfirmation subscribes only while a renamed
     * target file already exists, and a PublishSubject does not replay, so answers sent while no
     * save is waiting are lost.
     */
    private final PublishSubject<OverrideProtocolFileDecision> overrideProtocolFileConfirmed = PublishSubject.create();
    /**
     * Starts false and holds the latest flag from the context; it is read synchronously by
     * isValnorexProtocol() and forwarded to the view callback by the subscription made in
     * onAttached.
     */
    private final BehaviorSubject<Boolean> isValnorexProtocol = BehaviorSubject.createDefault(false);

    /**
     * Optional view callback; null until setOnIsValnorexProtocolChanged is called, and the
     * forwarding code skips it while null.
     */
    private Consumer<Boolean> isValnorexProtocolChangedConsumer;
    /**
     * Set once the context name differs from a non-blank previous name and cleared only after a
     * successful file save; it drives both file renaming and the copy suffix.
     */
    private boolean protocolNameChanged = false;

    @Getter
    private String protocolFilePath;

    @Getter
    private String protocolId;

    public ProtocolCreationFrameViewModel(AppSchedulers schedulers, ProtocolCreationFrameRepository protocolFrameRepository,
                                          ProtocolCreationContextManager contextManager,
                                          ProtocolUniqueNameValidator protocolUniqueNameValidator,
                                          AuditTrailLogger auditTrailLogger,
                                          ContextErrorProvider contextErrorProvider,
                                          ContextErrorsDisplayFilter errorsDisplayFilter,
                                          DeviceStatusPublisher deviceStatusPublisher) {
        super(schedulers);
        this.protocolFrameRepository = protocolFrameRepository;
        this.contextManager = contextManager;
        this.protocolUniqueNameValidator = protocolUniqueNameValidator;
        this.auditTrailLogger = auditTrailLogger;
        this.contextErrorProvider = contextErrorProvider;
        this.errorsDisplayFilter = errorsDisplayFilter;
        this.deviceStatusPublisher = deviceStatusPublisher;
    }

    @Override
    protected ProtocolCreationFrameViewState createDefaultViewState() {
        return ProtocolCreationFrameViewState.builder()
                .protocolName("")
                .selectedContent(ProtocolCreationContentType.INFO)
                .contextErrors(Collections.emptyList())
                .reorderingStatus(ReorderingStatus.NONE)
                .blocks(Collections.emptyList())
                .build();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        auditTrailLogger.log(AuditTrailEvent.PROTOCOL_EDITOR_OPENED);
        // Takes the baseline before any edit so that closing an untouched new editor finds
        // matching checksums and closes without asking.
        setEmptyProtocolChecksum();
        subscribeObservable(isValnorexProtocol,
                isValnorexProtocolChange -> {
                    if (isValnorexProtocolChangedConsumer != null) {
                        isValnorexProtocolChangedConsumer.accept(isValnorexProtocolChange);
                    }
                });
        // zip pairs the n-th emission of each stream, so a view update waits until all three have
        // emitted, and a stream that emits more often than the others has its values queued.
        subscribeObservable(
                Observable.zip(contextManager.observeProtocolCreationContext(), contextManager.observeProtocolChangeMetadata(),
                                contextErrorProvider.observeProtocolContextErrors(),
                                ContextMetadataTuples::new)
                        .doOnSubscribe(ignored -> deviceStatusPublisher.publishDeviceStatus(HighLevelStatus.IN_USE,
                                DetailStatusKey.EDITING_PROTOCOL)), tuple -> {
                    ProtocolCreationContext protocolCreationContext = tuple.context();
                    ProtocolChangeMetadata protocolChangeMetadata = tuple.metadata();
                    List<ContextError> protocolContextErrors = tuple.contextErrors();
                    List<ContextError> filteredErrors = errorsDisplayFilter.getFilteredErrors(protocolContextErrors);

                    // Runs before the state update because the old name is read from the current
                    // view state; for example "" to "Lysis" is ignored, while "Lysis" to "Lysis2"
                    // sets the flag.
                    checkIfNameChanged(getCurrentViewState().protocolName(), protocolCreationContext.name());
                    // Pushing the flag here lets the BehaviorSubject subscription above pass it on
                    // to the view callback.
                    isValnorexProtocol.onNext(protocolCreationContext.isValnorexProtocol());

                    updateViewState(getCurrentViewState().toBuilder()
                            .contextErrors(filteredErrors)
                            .protocolName(protocolCreationContext.name())
                            .canUndo(protocolChangeMetadata.canUndo())
                            .canRedo(protocolChangeMetadata.canRedo())
                            .selectedContent(getCurrentViewState().selectedContent())
                            .blocks(protocolCreationContext.blocks())
                            .build()
                    );
                });
    }

    private void setEmptyProtocolChecksum() {
        // Only a fresh editor with neither id nor file path gets its baseline here; loadProtocol
        // sets its own baseline from the stored protocol.
        if (Objects.nonNull(protocolId) || Objects.nonNull(protocolFilePath)) {
            return;
        }
        subscribeSingle(getCurrentProtocolChecksum(), this::updateOriginalChecksum);
    }

    private Observable<OverrideProtocolFileDecision> getOverrideProtocolFileConfirmed() {
        return overrideProtocolFileConfirmed;
    }

    private void checkIfNameChanged(String oldName, String newName) {
        // The flag is sticky: renaming back to the original name in the same session does not
        // clear it.
        if (StringUtils.isNotBlank(oldName) && !oldName.equals(newName)) {
            protocolNameChanged = true;
        }
    }

    private void resetNameChangedFlag() {
        protocolNameChanged = false;
    }

    public void withSelectedContentChange(ProtocolCreationContentType selectedContent) {
        updateViewState(getCurrentViewState().toBuilder()
                .selectedContent(selectedContent)
                .build());
    }

    public void onReorderingStatusChange(ReorderingStatus reorderingStatus) {
        updateViewState(getCurrentViewState().toBuilder()
                .reorderingStatus(reorderingStatus)
                .build());
    }

    /**
     * Validation runs first; the save starts only when it completes, and a validation failure
     * reaches handleThrowable as ProtocolValidationException.
     */
    public void saveProtocol(SaveProtocolMode saveProtocolMode) {
        subscribeCompletable(validateUniqueName(saveProtocolMode),
                () -> validationSuccess(saveProtocolMode),
                this::handleThrowable);
    }

    private Completable validateUniqueName(SaveProtocolMode saveProtocolMode) {
        // Exports skip the uniqueness check; every other mode validates the current view-state
        // name together with protocolId.
        if (saveProtocolMode instanceof SaveAndExportProtocol) {
            return Completable.complete();
        }
        return protocolUniqueNameValidator.validate(getProtocolName(), protocolId);
    }

    private void validationSuccess(SaveProtocolMode saveProtocolMode) {
        subscribeSingle(saveProtocolInternally(saveProtocolMode), this::saveIdAndLogAuditTrailEvent,
                throwable -> {
                    // A user's rejection passes through unchanged so it is only logged, while any
                    // other failure is wrapped so the view gets a generic saving error.
                    if (throwable instanceof ProtocolFileOverridingRejectedByUserException exception) {
                        return handleThrowable(exception);
                    }
                    return handleThrowable(new ProtocolSavingException(throwable));
                });
    }

    private Single<String> saveProtocolInternally(SaveProtocolMode saveProtocolMode) {
        // Builds the protocol from the context, computes its checksum, updates the baseline and
        // then dispatches on the mode type; the resulting Single emits the saved id.
        return createProtocolFromContext()
                .flatMap(protocol -> protocolFrameRepository.calculateProtocolChecksum(protocol)
                        .flatMap(checksum -> {
                            updateOriginalChecksumIfNeeded(checksum, saveProtocolMode);
                            if (saveProtocolMode instanceof SaveProtocol) {
                                return saveProtocolOnly(protocol);
                            } else if (saveProtocolMode instanceof SaveAndExportProtocol saveAndExportMode) {
                                return saveAndExportProtocolToFile(saveAndExportMode, protocol);
                            } else if (saveProtocolMode instanceof SaveProtocolAndCloseEditor saveProtocolAndCloseEditor) {
                                Runnable afterClosingEditorAction = saveProtocolAndCloseEditor.afterClosingEditorAction();
                                boolean filePathConfirmationRequired = saveProtocolAndCloseEditor.filePathConfirmationRequired();
                                // Valnorex protocols that need path confirmation are handled like
                                // protocols with no file path. The view is asked to choose a file,
                                // and this save never emits success or error. No audit entry or
                                // saved id results from it.
                                if (!org.springframework.util.StringUtils.hasText(protocolFilePath)
                                        || (filePathConfirmationRequired && isValnorexProtocol())) {
                                    sendViewEvent(new NoFilePathToSaveEvent(afterClosingEditorAction));
                                    return Single.never();
                                }
                                // Rebuilds an export request that targets the current file path
                                // and is not a copy, so saving before closing writes back to the
                                // file the editor holds.
                                SaveAndExportProtocol saveAndExportMode = new SaveAndExportProtocol(new File(protocolFilePath), false, isValnorexProtocol());
                                return saveAndExportProtocolToFile(saveAndExportMode, protocol)
                                        .doOnSuccess(ignore -> handleProtocolSavedAndCloseEditor(afterClosingEditorAction));
                            } else {
                                // A mode type not handled above fails the save, which
                                // validationSuccess reports as a saving error.
                                return Single.error(() -> new IllegalStateException("Unknown save protocol mode"));
                            }
                        }));
    }

    private Single<Protocol> createProtocolFromContext() {
        // fromCallable defers createProtocol until subscription and turns an exception it throws
        // into an error signal.
        return Single.fromCallable(() -> contextManager.createProtocol(protocolId));
    }

    private void updateOriginalChecksumIfNeeded(String checksum, SaveProtocolMode saveProtocolMode) {
        // Copying a non-Valnorex protocol leaves the unsaved-changes baseline as it was. Every other
        // mode, including Valnorex copies, takes the new checksum as the baseline. This runs before
        // the save itself.
        if (isCreatingCopy(saveProtocolMode) && !isValnorexProtocol()) {
            return;
        }
        updateOriginalChecksum(checksum);
    }

    private Single<String> saveProtocolOnly(Protocol protocol) {
        // Writes to the repository only; the emitted id later goes to saveIdAndLogAuditTrailEvent.
        return protocolFrameRepository.saveProtocol(protocol)
                .doOnSuccess(this::handleProtocolSaved);
    }

    /**
     * Steps run in order: prepare the exported protocol, resolve the target file (possibly waiting
     * for the user), write it, finalize, then emit only the id from the pair.
     */
    private Single<String> saveAndExportProtocolToFile(SaveAndExportProtocol saveAndExportMode, Protocol protocol) {
        File protocolFile = saveAndExportMode.protocolFile();
        boolean renameIfNeeded = saveAndExportMode.renameIfNeeded();
        Protocol protocolForExport = updateProtocolForExport(protocol, saveAndExportMode.createCopy());
        return getNewFileNameIfNeeded(protocolFile, renameIfNeeded)
                .flatMap(file -> protocolFrameRepository.saveAndExportProtocol(protocolForExport, file.getPath())
                        .map(id -> new Pair<>(id, file)))
                .doOnSuccess(finalizeAfterSavingProtocolToFile(renameIfNeeded, protocolFile, saveAndExportMode))
                .map(Pair::getKey);
    }

    private Protocol updateProtocolForExport(Protocol protocol, boolean createCopy) {
        // Every export gets a new random UUID, whether or not it is a copy.
        Protocol.ProtocolBuilder updatedProtocolBuilder = protocol.toBuilder().uuid(UUID.randomUUID());
        if (createCopy) {
            String originalName = protocol.getName();
            // "_Copy" is appended only when copying a Valnorex protocol whose name was not changed
            // in this editor session. For example, "Lysis" becomes "Lysis_Copy", while a renamed
            // or non-Valnorex protocol keeps its name.
            updatedProtocolBuilder.name(protocolNameChanged || !isValnorexProtocol()
                    ? originalName
                    : originalName + PROTOCOL_COPY_SUFFIX);
        }
        return updatedProtocolBuilder.build();
    }

    private Single<File> getNewFileNameIfNeeded(File protocolFile, boolean renameIfNeeded) {
        // A rename target is built only when renaming is requested and the name changed; it sits
        // in the old file's directory and is named from the current protocol name.
        if (renameIfNeeded && protocolNameChanged) {
            return Single.just(new File(protocolFile.getParentFile(), getFileName()))
                    .flatMap(file -> {
                        if (file.exists()) {
                            // The view is told the target exists and the save waits until the user
                            // confirms or rejects overwriting it.
                            sendViewEvent(new FileAlreadyExistsViewEvent(file.getName()));
                            return waitForConfirmation(file);
                        } else {
                            return Single.just(file);
                        }
                    });
        }
        return Single.just(protocolFile);
    }

    private Consumer<Pair<String, File>> finalizeAfterSavingProtocolToFile(boolean renameIfNeeded, File protocolFile,
                                                                           SaveAndExportProtocol saveAndExportProtocol) {
        // Runs only after a successful write, so the file path, name flag and old file stay
        // untouched when the write fails.
        return pair -> {
            File savedFile = pair.getValue();
            handleProtocolSavedToFile(savedFile, saveAndExportProtocol);
            resetNameChangedFlag();
            // The old file is deleted only after a rename to a different path; when the name did
            // not change the target is the old file itself and nothing is deleted.
            if (renameIfNeeded && notTheSameFile(protocolFile, savedFile)) {
                deleteOldFile(protocolFile);
            }
        };
    }

    private void handleProtocolSavedToFile(File protocolFile, SaveAndExportProtocol saveAndExportProtocol) {
        // A copy leaves the editor pointed at its current file; other saves switch the stored path
        // to the file just written.
        if (!saveAndExportProtocol.createCopy()) {
            updateFilePath(protocolFile);
        }
        sendViewEvent(new ProtocolSavedToFile(protocolFile.getName()));
    }

    private boolean notTheSameFile(@NotNull File protocolFile, File fileToSave) {
        // Compares the absolute path of the old file with the path of the written file as it was
        // built.
        return !protocolFile.getAbsolutePath().equals(fileToSave.getPath());
    }

    private void deleteOldFile(File protocolFile) {
        // File.delete signals failure by returning false rather than throwing, so false is
        // converted into an error here.
        subscribeCompletable(Single.fromCallable(protocolFile::delete)
                        .flatMapCompletable(deleted -> Boolean.TRUE.equals(deleted)
                                ? Completable.complete()
                                : Completable.error(new RuntimeException("Could not delete old protocol file"))),
                () -> log.debug("Old protocol file deleted: {}", protocolFile.getAbsolutePath()),
                throwable -> handleOldFileDeletionException(throwable, protocolFile.getName()));
    }

    /**
     * Reports the failure to the view and returns true so the subscribe helper treats the error as
     * handled; the save itself has already succeeded.
     */
    private Boolean handleOldFileDeletionException(Throwable throwable, String oldFileName) {
        log.error("Unexpected error while deleting old protocol file: {}", oldFileName, throwable);
        sendViewEvent(new ProtocolOldFileDeletionErrorEvent(oldFileName));
        return true;
    }

    /**
     * takeUntil lets through the first decided value and then completes, so Single.fromObservable
     * gets exactly one item, which abortIfRejected maps to the file or to a rejection error.
     */
    private Single<File> waitForConfirmation(File protocolFile) {
        return Single.fromObservable(getOverrideProtocolFileConfirmed()
                        .takeUntil(isDecisionMade())
                        .flatMapSingle(abortIfRejected(protocolFile)))
                .doOnEvent(resetProtocolFileOverrideDecision());
    }

    private BiConsumer<File, Throwable> resetProtocolFileOverrideDecision() {
        // Runs after both success and error, pushing UNDECIDED into the subject.
        return (ignored1, ignored2) -> overrideProtocolFileConfirmed.onNext(OverrideProtocolFileDecision.UNDECIDED);
    }

    private io.reactivex.rxjava3.functions.Function<OverrideProtocolFileDecision, Single<? extends File>> abortIfRejected(
            File protocolFile) {
        // Anything other than CONFIRMED ends the save with a rejection, which handleThrowable logs
        // only at debug level.
        return decision -> OverrideProtocolFileDecision.CONFIRMED.equals(decision)
                ? Single.just(protocolFile)
                : Single.error(new ProtocolFileOverridingRejectedByUserException());
    }

    private Predicate<OverrideProtocolFileDecision> isDecisionMade() {
        // Matches CONFIRMED and REJECTED, which are the values the two public answer methods send.
        return decision -> !OverrideProtocolFileDecision.UNDECIDED.equals(decision);
    }

    private void handleProtocolSaved(String savedProtocolId) {
        // The id is not used here; it is handled by saveIdAndLogAuditTrailEvent.
        sendViewEvent(new ProtocolSaved());
    }

    private void handleProtocolSavedAndCloseEditor(Runnable afterClosingEditorAction) {
        // Sent only after the file write succeeds, handing the closing action back to the view.
        sendViewEvent(new ProtocolReloadedEvent(afterClosingEditorAction));
    }

    private void saveIdAndLogAuditTrailEvent(String savedProtocolId) {
        // A null id means a first save and is logged as creation; a copy already has a random id,
        // so its first save is logged as a change.
        if (protocolId == null) {
            protocolId = savedProtocolId;
            auditTrailLogger.log(AuditTrailEvent.CREATE_PROTOCOL, getProtocolName(), this.protocolId);
        } else {
            protocolId = savedProtocolId;
            auditTrailLogger.log(AuditTrailEvent.PROTOCOL_CHANGED, getProtocolName(), this.protocolId);
        }
    }

    public String getFileName() {
        // Derives the file name from the current view-state name; this is the target used when
        // renaming.
        return ProtocolFileNameResolver.resolveProtocolFileName(getProtocolName());
    }

    public String getProtocolName() {
        return getCurrentViewState().protocolName();
    }

    public void closeConfirmed() {
        // Used once the user has agreed to close, so the close is also recorded in the audit
        // trail.
        sendViewEvent(new EditorCloseConfirmedEvent());
        auditTrailLogger.log(AuditTrailEvent.PROTOCOL_EDITOR_CLOSED);
    }

    public void closeEditor() {
        // With labware errors the editor closes at once without comparing checksums.
        if (hasLabwareContextErrors()) {
            sendViewEvent(new EditorCloseConfirmedEvent());
            return;
        }
        subscribeSingle(getCurrentProtocolChecksum(), currentChecksum -> {
            String originalChecksum = getCurrentViewState().originalProtocolChecksum();
            // Objects.equals treats two nulls as equal; a differing checksum sends
            // EditorClosingInvokedEvent so the view can ask about unsaved changes.
            if (Objects.equals(currentChecksum, originalChecksum)) {
                sendViewEvent(new EditorCloseConfirmedEvent());
            } else {
                sendViewEvent(new EditorClosingInvokedEvent());
            }
        });
    }

    private boolean hasLabwareContextErrors() {
        List<ContextError> contextErrors = getCurrentViewState().contextErrors();
        // A null error list counts as having no labware errors.
        return Objects.nonNull(contextErrors)
                && contextErrors.stream().anyMatch(contextError -> contextError instanceof LabwareNotFoundContextError
                || contextError instanceof LabwareCompatibilityContextError);
    }

    private Single<String> getCurrentProtocolChecksum() {
        return createProtocolFromContext()
                .flatMap(protocolFrameRepository::calculateProtocolChecksum);
    }

    public void loadProtocol(String protocolId) {
        // The id is stored before the lookup; if no protocol is found the Maybe completes empty
        // and the context and baseline stay as they were.
        this.protocolId = protocolId;
        subscribeMaybe(protocolFrameRepository.findProtocol(protocolId)
                .flatMapSingle(protocol -> {
                    log.info("Loading protocol with id {}", protocolId);
                    // The context is loaded before the baseline is computed, and the baseline
                    // comes from the stored protocol itself.
                    contextManager.loadProtocol(protocol);
                    auditTrailLogger.log(AuditTrailEvent.PROTOCOL_EDITING, protocol.getName(), protocolId);
                    return protocolFrameRepository.calculateProtocolChecksum(protocol);
                }), this::updateOriginalChecksum);
    }

    public void loadProtocolFromFile(File file) {
        // The path is set before the import so isProtocolLoading reports true while the import
        // runs.
        this.updateFilePath(file);
        log.info("Loading protocol from file: {}", this.protocolFilePath);
        subscribeSingle(protocolFrameRepository.importProtocolFromFile(file),
                id -> {
                    log.info("Protocol loaded from file: {}", id);
                    // Hands the imported id to loadProtocol, which loads the context and sets the
                    // baseline.
                    loadProtocol(id);
                },
                throwable -> {
                    // A failed import leaves nothing loaded, so Save must not overwrite that file.
                    this.protocolFilePath = null;
                    return handleThrowable(throwable);
                });
    }

    public void copyProtocol(String id) {
        // The copy gets a fresh id before the lookup; this path does not update the baseline
        // checksum.
        this.protocolId = UUID.randomUUID().toString();
        subscribeMaybe(protocolFrameRepository.findProtocol(id)
                , protocol -> {
                    log.info("Copying protocol with id {}", protocolId);
                    contextManager.copyProtocolWithNewId(protocol, protocolId);
                    // Logs the source name and id followed by the copy's name and new id.
                    auditTrailLogger.log(AuditTrailEvent.PROTOCOL_COPIED, protocol.getName(), id, protocol.getName(), protocolId);
                });
    }

    public boolean isProtocolLoading(String contextProtocolId) {
        // True while a file import is pending (path set, id not yet), or when the held id differs
        // from the context's, e.g. "A" against "B" gives true, and null with no path gives false.
        boolean loadingProtocolFromFile = Objects.isNull(protocolId) && Objects.nonNull(protocolFilePath);
        return loadingProtocolFromFile || (Objects.nonNull(protocolId) && !protocolId.equals(contextProtocolId));
    }

    private void updateOriginalChecksum(String checksum) {
        updateViewState(getCurrentViewState().toBuilder()
                .originalProtocolChecksum(checksum)
                .build());
    }

    private boolean isCreatingCopy(SaveProtocolMode saveProtocolMode) {
        // Only an export request flagged as a copy counts; the other modes never create copies.
        return saveProtocolMode instanceof SaveAndExportProtocol saveAndExportProtocol &&
                saveAndExportProtocol.createCopy();
    }

    private boolean isValnorexProtocol() {
        // A missing or false value counts as not a Valnorex protocol.
        return Boolean.TRUE.equals(isValnorexProtocol.getValue());
    }

    public void setOnIsValnorexProtocolChanged(Consumer<Boolean> isValnorexProtocolChanged) {
        // A callback set after onAttached sees only later flag changes, because the stored value
        // is checked when each new value arrives.
        this.isValnorexProtocolChangedConsumer = isValnorexProtocolChanged;
    }

    public void updateFilePath(File protocolFile) {
        // Stores the absolute form so later comparisons and renames work from the full path.
        this.protocolFilePath = protocolFile.getAbsolutePath();
    }

    public void undoLastProtocolChange() {
        // Delegates to the context manager; the resulting context emission refreshes the view
        // through the zipped subscription.
        contextManager.undoLastProtocolChange();
    }

    public void redoLastProtocolChange() {
        contextManager.redoLastProtocolChange();
    }

    public void cancelOverridingProtocolFile() {
        // Has an effect only while a save is waiting in waitForConfirmation; it then ends that
        // save with a rejection.
        this.overrideProtocolFileConfirmed.onNext(OverrideProtocolFileDecision.REJECTED);
    }

    public void confirmOverridingProtocolFile() {
        // Has an effect only while a save is waiting; the save then writes over the existing file.
        this.overrideProtocolFileConfirmed.onNext(OverrideProtocolFileDecision.CONFIRMED);
    }

    /**
     * Returns true for the three handled error types and false for anything else, leaving other
     * errors to the caller's default handling.
     */
    private boolean handleThrowable(final Throwable throwable) {
        if (throwable instanceof ProtocolValidationException exception) {
            log.error("Protocol validation failed", throwable);
            sendViewEvent(new ProtocolInvalidated(exception.getError()));
            return true;
        }
        if (throwable instanceof ProtocolSavingException) {
            log.error("Protocol save failed", throwable);
            sendViewEvent(new ProtocolSavingErrorEvent());
            return true;
        }
        if (throwable instanceof ProtocolFileOverridingRejectedByUserException) {
            log.debug("Saving file rejected by user");
            return true;
        }
        return false;
    }

    /**
     * Bundles one zipped emission: the context, its undo/redo metadata and the unfiltered context
     * errors.
     */
    private record ContextMetadataTuples(ProtocolCreationContext context, ProtocolChangeMetadata metadata,
                                         List<ContextError> contextErrors) {
    }

}
