/*
 * Base class for screens that ties a BaseViewModel's view states and view events to the screen
 * lifecycle. ScreenNavController drives that lifecycle through onAttached, onDeactivated,
 * onDetached and onActivated. View states that arrive while the screen is inactive are kept in a
 * one-slot cache and delivered on the next activation. View events are subscribed only between
 * attach or activate and deactivate. Error events are turned into text for the MessageHandler.
 * Equality is by runtime class, so any two instances of one subclass count as the same screen.
 */
package com.valnorex.maght.coreui.navigation;

import static java.util.Objects.nonNull;

import com.valnorex.maght.coreui.navigation.child.ChildScreenNavController;
import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.coreui.texts.StringId;
import com.valnorex.maght.coreui.texts.StringProvider;
import com.valnorex.maght.coreui.view.BaseErrorEvent;
import com.valnorex.maght.coreui.view.ExternalEvent;
import com.valnorex.maght.coreui.view.ViewEvent;
import com.valnorex.maght.coreui.viewmodel.BaseViewModel;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.scene.Parent;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.MustBeInvokedByOverriders;
import org.jetbrains.annotations.NotNull;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.NestedRuntimeException;

@Slf4j
public abstract class BaseScreen<T> {

    /**
     * This field is filled by Spring field injection after construction. getString therefore
     * cannot be used from a subclass constructor.
     */
    @Getter(value = AccessLevel.PROTECTED)
    @SuppressWarnings("SpringAutowiredFieldsWarningInspection")
    @Autowired
    private StringProvider stringProvider;

    @Autowired
    private MessageHandler messageHandler;

    private Disposable viewStateDisposable;

    private Disposable viewEventsDisposable;

    private boolean isActive;

    /**
     * Holds only the newest state received while inactive. If states A and then B arrive while
     * inactive, only B is delivered on activation.
     */
    private T viewStateCache;

    /**
     * Set by subscribeViewState and cleared in onDetached, so a cached state is never delivered
     * after detach.
     */
    private Consumer<? super T> onViewStateUpdated;

    public abstract Parent getRootView();

    public boolean isStatusBarVisible() {
        return true;
    }

    protected abstract BaseViewModel<T> getViewModel();

    @MustBeInvokedByOverriders
    public void onAttached() {
        isActive = true;
        // Screens without a view model get no view events at all.
        if (getViewModel() != null) {
            subscribeViewEvents(getViewModel().getViewEvents());
            getViewModel().onAttached();
        }
    }

    @MustBeInvokedByOverriders
    public void onActivated() {
        isActive = true;
        // The pending state is applied before the view model's onActivated runs and before the
        // children activate.
        processCachedViewState();

        if (getViewModel() != null) {
            subscribeViewEvents(getViewModel().getViewEvents());
            getViewModel().onActivated();
        }

        getChildScreenControllers().forEach(ChildScreenNavController::onActivated);
    }

    // Delivers a view state that arrived while the screen was inactive
    @SneakyThrows
    private void processCachedViewState() {
        if (viewStateCache != null && onViewStateUpdated != null) {
            onViewStateUpdated.accept(viewStateCache);
            viewStateCache = null;
        }
    }

    @MustBeInvokedByOverriders
    public void onDeactivated() {
        // Only the event subscription is dropped here. The view-state subscription stays alive, so
        // new states keep arriving and go into the cache.
        isActive = false;
        disposeViewEvents();

        getChildScreenControllers().forEach(ChildScreenNavController::onDeactivated);
    }

    @MustBeInvokedByOverriders
    public void onDetached() {
        // The consumer is cleared first so nothing cached is delivered during teardown.
        // onDeactivated then disposes events and deactivates the children, which makes the later
        // disposeViewEvents a no-op. Children therefore receive onDeactivated before onDetached.
        onViewStateUpdated = null;
        onDeactivated();
        disposeViewState();
        disposeViewEvents();

        if (getViewModel() != null) {
            getViewModel().onDetached();
        }

        getChildScreenControllers().forEach(ChildScreenNavController::onDetached);
    }

    @MustBeInvokedByOverriders
    public void onRestored() {
        
    }

    protected List<ChildScreenNavController> getChildScreenControllers() {
        return Collections.emptyList();
    }

    
    /**
     * Each call replaces the previous state subscription. The callback uses the parameter rather
     * than the field, so immediate delivery does not depend on the field later being cleared.
     */
    protected void subscribeViewState(Observable<T> viewStateObservable,@NonNull Consumer<? super  T> onViewStateUpdated) {
        this.onViewStateUpdated = onViewStateUpdated;
        disposeViewState();
        viewStateDisposable = viewStateObservable
                .subscribe(
                        newViewState -> {
                            if (isActive) {
                                viewStateCache = null;
                                onViewStateUpdated.accept(newViewState);
                            } else {
                                viewStateCache = newViewState;
                            }
                        },
                        error -> log.error("Error occurred in the UI layer during processing new view state", error)
                );
    }

    private void disposeViewState() {
        if (viewStateDisposable != null && !viewStateDisposable.isDisposed()) {
            viewStateDisposable.dispose();
        }
    }

    private void subscribeViewEvents(Observable<ViewEvent> viewEventsObservable) {
        disposeViewEvents();
        // No error callback is given, so an error in the events stream goes to RxJava's global
        // error handler.
        viewEventsDisposable = viewEventsObservable
                .subscribe(this::onNextViewEvent);
    }

    private void disposeViewEvents() {
        if (viewEventsDisposable != null && !viewEventsDisposable.isDisposed()) {
            viewEventsDisposable.dispose();
        }
    }

    private void onNextViewEvent(ViewEvent viewEvent) {
        String viewEventName = viewEvent.getClass().getSimpleName();
        // isTraceable affects only the debug log, not dispatch.
        if (viewEvent.isTraceable()) {
            log.debug("View event handled: {}", viewEventName);
        }
        // Error events go straight to the MessageHandler and never reach handleViewEvent.
        if (viewEvent instanceof BaseErrorEvent baseErrorEvent) {
            Throwable throwable = baseErrorEvent.throwable();
            messageHandler.showErrorMessage(getErrorMessage(throwable));
        } else {
            handleViewEvent(viewEvent);
        }
    }

    /**
     * Does nothing by default. Subclasses override it to react to events other than
     * BaseErrorEvent.
     */
    protected void handleViewEvent(@NonNull ViewEvent viewEvent) {
        
    }

    public void handleExternalEvent(@NonNull ExternalEvent externalEvent) {
        
    }

    @Override
    public boolean equals(Object other) {
        // A fresh instance of the current screen's class equals it. ScreenNavController therefore
        // ignores such a navigation and finds back-stack entries by class.
        if (this == other) return true;
        return other != null && getClass() == other.getClass();
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getClass());
    }

    @NotNull
    public String getSimpleName(){
        return getClass().getSimpleName();
    }

    protected StringBinding getString(StringId stringId, Object... args) {
        return stringProvider.getStringBinding(stringId.getId(), args);
    }

    protected StringBinding getString(StringId stringId) {
        // The cast passes a null array rather than a one-element array holding null.
        return getString(stringId,(Object[]) null);
    }

    /**
     * Only Exception is caught. Errors still propagate to the caller.
     */
    protected void wrapWithErrorHandling(Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception exception) {
            displayError(exception);
        }
    }

    protected void displayError(Throwable throwable) {
        messageHandler.showErrorMessage(getErrorMessage(throwable));
    }

    private StringBinding getErrorMessage(Throwable throwable) {
        // For Spring's NestedRuntimeException, the deepest cause is logged and its message shown.
        // If there is no cause, the exception itself is used.
        if (throwable instanceof final NestedRuntimeException nestedRuntimeException) {
            Throwable rootCause = nestedRuntimeException.getRootCause();
            if (nonNull(rootCause)) {
                log.error("An unexpected error has occurred", rootCause);
                return createStringBindingForError(rootCause.getMessage());
            }
        }

        log.error("An unexpected error has occurred", throwable);
        return createStringBindingForError(throwable.getMessage());
    }

    private StringBinding createStringBindingForError(String errorMessage) {
        // A null or blank message falls back to the UNKNOWN_ERROR text. Otherwise the binding
        // holds the message as a constant.
        return nonNull(errorMessage) && !errorMessage.isBlank()
                ? Bindings.createStringBinding(() -> errorMessage)
                : getString(CoreStringId.UNKNOWN_ERROR);
    }
}
