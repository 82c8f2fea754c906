/*
 * Base class for view models that keeps the current view state of type T in a BehaviorSubject and
 * sends one-off events through a PublishSubject, both read by the view on the main scheduler.
 * Subclasses run Rx work through the subscribe helpers, which subscribe on the IO scheduler by
 * default and collect each subscription in one CompositeDisposable. Errors go to an optional
 * custom handler, or else are logged and sent as a BaseErrorEvent. onDetached disposes every
 * collected subscription.
 */
package com.valnorex.maght.coreui.viewmodel;

import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.view.BaseErrorEvent;
import com.valnorex.maght.coreui.view.ViewEvent;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;

import lombok.RequiredArgsConstructor;
import lombok.SneakyThrows;
import lombok.extern.slf4j.Slf4j;

import org.jetbrains.annotations.MustBeInvokedByOverriders;
import org.jetbrains.annotations.Nullable;

@RequiredArgsConstructor
@Slf4j
public abstract class BaseViewModel<T> {

    private final AppSchedulers schedulers;
    /**
     * Collects every subscription made by the subscribe helpers so that onDetached can dispose
     * them together; clear() leaves it usable for subscriptions made after a later attach.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * This initializer runs while the base class is being constructed, before subclass fields and
     * schedulers are assigned, so createDefaultViewState must not rely on them; it must also
     * return non-null, since createDefault rejects null.
     */
    private final BehaviorSubject<T> viewState = BehaviorSubject.createDefault(createDefaultViewState());
    /**
     * Events reach only views subscribed when they are sent; an event sent with no subscriber is
     * dropped, unlike the state, which is replayed.
     */
    private final PublishSubject<ViewEvent> viewEvents = PublishSubject.create();

    protected abstract T createDefaultViewState();

    /**
     * Reads the latest state without subscribing; it is the default until updateViewState is first
     * called.
     */
    protected T getCurrentViewState() {
        return viewState.getValue();
    }

    /**
     * Every call is pushed to subscribers, even when the new state equals the old one, because no
     * distinct filter is applied.
     */
    protected void updateViewState(final T newViewState) {
        viewState.onNext(newViewState);
    }

    /**
     * A new subscriber gets the current state at once and then every update; hide() keeps callers
     * from casting back to the subject and pushing values, and observeOn moves delivery to the
     * main scheduler whatever thread updated the state.
     */
    public Observable<T> getViewState() {
        return viewState.hide().observeOn(schedulers.main());
    }

    /**
     * Sends view event to view.
     */
    protected void sendViewEvent(final ViewEvent viewEvent) {
        // Subjects do not allow concurrent onNext calls, and the helpers' callbacks run on IO
        // threads, so calls are serialized on the subject itself.
        synchronized (viewEvents) {
            viewEvents.onNext(viewEvent);
        }
    }

    public Observable<ViewEvent> getViewEvents() {
        return viewEvents.hide().observeOn(schedulers.main());
    }

    /**
     * Re-emits the unchanged current state so that the view renders it again.
     */
    public void refresh() {
        updateViewState(getCurrentViewState());
    }

    protected void subscribeCompletable(final Completable completable,
                                        @NonNull final Action onComplete) {
        // Without a scheduler, both the subscription and its callbacks run on the IO scheduler; a
        // null onError sends every error to the default handling.
        subscribeCompletable(completable, onComplete, null, schedulers.io());
    }

    protected void subscribeCompletable(final Completable completable,
                                        @NonNull final Action onComplete,
                                        final Function<? super Throwable, Boolean> onError) {
        subscribeCompletable(completable, onComplete, onError, schedulers.io());
    }

    protected void subscribeCompletable(final Completable completable,
                                        @NonNull final Action onComplete,
                                        final Scheduler scheduler) {
        subscribeCompletable(completable, onComplete, null, scheduler);
    }

    protected void subscribeCompletable(final Completable completable,
                                        @NonNull final Action onComplete,
                                        final Function<? super Throwable, Boolean> onError,
                                        final Scheduler scheduler) {
        // subscribeOn and observeOn use the same scheduler, so onComplete runs there and not on
        // the main thread; state changes made in it reach the view through getViewState, which
        // switches to main.
        compositeDisposable.add(
                completable.subscribeOn(scheduler)
                        .observeOn(scheduler)
                        .subscribe(
                                onComplete,
                                throwable -> handleError(throwable, onError)
                        )
        );
    }

    protected <P> void subscribeSingle(final Single<P> single,
                                       @NonNull final Consumer<? super P> onSuccess) {
        subscribeSingle(single, onSuccess, null);
    }

    protected <P> void subscribeSingle(final Single<P> single,
                                       @NonNull final Consumer<? super P> onSuccess,
                                       final Function<? super Throwable, Boolean> onError) {
        // Unlike the Completable variant, the scheduler is fixed to IO here, both for the
        // subscription and for onSuccess.
        compositeDisposable.add(
                single.subscribeOn(schedulers.io())
                        .observeOn(schedulers.io())
                        .subscribe(
                                onSuccess,
                                throwable ->
                                        handleError(
                                                throwable,
                                                onError
                                        )
                        )
        );
    }

    protected <P> void subscribeMaybe(final Maybe<P> maybe,
                                      @NonNull final Consumer<? super P> onSuccess) {
        // The empty onComplete makes a Maybe that finishes without a value end quietly, with no
        // callback and no error event.
        subscribeMaybe(
                maybe,
                onSuccess,
                null,
                () -> {
                }
        );
    }

    protected <P> void subscribeMaybe(final Maybe<P> maybe,
                                      @NonNull final Consumer<? super P> onSuccess,
                                      final Function<? super Throwable, Boolean> onError,
                                      @NonNull final Action onComplete) {
        // A Maybe ends in at most one of onSuccess, the error path or onComplete.
        compositeDisposable.add(
                maybe.subscribeOn(schedulers.io())
                        .observeOn(schedulers.io())
                        .subscribe(
                                onSuccess,
                                throwable ->
                                        handleError(
                                                throwable,
                                                onError
                                        ),
                                onComplete
                        )
        );
    }

    protected <P> void subscribeObservable(final Observable<P> observable,
                                           @NonNull final Consumer<? super P> onNext) {
        subscribeObservable(observable, onNext, null);
    }

    protected <P> void subscribeObservable(final Observable<P> observable,
                                           @NonNull final Consumer<? super P> onNext,
                                           @Nullable final Function<? super Throwable, Boolean> onError) {
        // onNext runs once per item on the IO scheduler; after an error the stream ends and is not
        // resubscribed.
        compositeDisposable.add(
                observable.subscribeOn(schedulers.io())
                        .observeOn(schedulers.io())
                        .subscribe(
                                onNext,
                                throwable -> handleError(throwable, onError)
                        )
        );
    }

    /**
     * SneakyThrows lets the checked Throwable declared by Function.apply pass out without a throws
     * clause.
     */
    @SneakyThrows
    private void handleError(final Throwable throwable,
                             final Function<? super Throwable, Boolean> customErrorHandler) {
        if (customErrorHandler == null) {
            handleError(throwable);
            return;
        }
        // The handler returns true when it has dealt with the error; for example, a handler that
        // returns true only for a timeout leaves any other error to be logged and sent as a
        // BaseErrorEvent.
        boolean errorConsumed = customErrorHandler.apply(throwable);
        if (!errorConsumed) {
            handleError(throwable);
        }
    }

    /**
     * Default handling logs the error and then shows it to the view as a BaseErrorEvent on the
     * same event stream as other events.
     */
    private void handleError(final Throwable throwable) {
        log.error("Unknown error occurred!", throwable);
        sendViewEvent(new BaseErrorEvent(throwable));
    }

    /**
     * Lifecycle hook with no base behaviour; overriders must call super, as the annotation
     * requires.
     */
    @MustBeInvokedByOverriders
    public void onAttached() {
    }

    @MustBeInvokedByOverriders
    public void onActivated() {
    }

    @MustBeInvokedByOverriders
    public void onDetached() {
        // Disposing here stops every pending callback from the subscribe helpers, so none fires
        // after the view detaches; an override that skips super leaves them running.
        compositeDisposable.clear();
    }
}
