/*
 * Tests BaseViewModel through a string-state subclass on mocked schedulers that both return
 * trampoline, so subscriptions finish before each call returns. A loaded value becomes the view
 * state. A failure becomes a BaseErrorEvent unless the error function returns true, and the state
 * is left unchanged either way.
 */
package com.valnorex.maght.coreui.viewmodel;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.valnorex.maght.core.schedulers.AppSchedulers;
import com.valnorex.maght.coreui.view.BaseErrorEvent;
import com.valnorex.maght.coreui.view.ViewEvent;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.junit.jupiter.api.Test;

class BaseViewModelTest {

    private static final IllegalStateException FAILURE = new IllegalStateException("failed");

    /**
     * The subclass exposes subscribeSingle, with updateViewState as the success handler.
     */
    private static class TextViewModel extends BaseViewModel<String> {

        TextViewModel(final AppSchedulers schedulers) {
            super(schedulers);
        }

        @Override
        protected String createDefaultViewState() {
            // The state every new view model starts with, and the one kept after failures.
            return "initial";
        }

        void load(final Single<String> single, final Function<? super Throwable, Boolean> onError) {
            subscribeSingle(single, this::updateViewState, onError);
        }
    }

    private final TextViewModel viewModel = new TextViewModel(immediateSchedulers());

    private static AppSchedulers immediateSchedulers() {
        final AppSchedulers schedulers = mock(AppSchedulers.class);
        when(schedulers.io()).thenReturn(Schedulers.trampoline());
        when(schedulers.main()).thenReturn(Schedulers.trampoline());
        return schedulers;
    }

    @Test
    void loadedValueBecomesTheViewState() {
        // Subscribing emits the current state first, so "initial" comes before "loaded".
        final TestObserver<String> states = viewModel.getViewState().test();

        // A null error function is fine when the single succeeds.
        viewModel.load(Single.just("loaded"), null);

        states.assertValues("initial", "loaded");
    }

    @Test
    void unhandledErrorIsSentAsBaseErrorEventAndConsumedErrorIsNot() {
        final TestObserver<ViewEvent> events = viewModel.getViewEvents().test();

        // A function returning true consumes the error, so no event is sent.
        viewModel.load(Single.error(FAILURE), error -> true);
        events.assertNoValues();

        // Both a false result and a null error function send the error as an event; the two events
        // compare equal because they wrap the same exception.
        viewModel.load(Single.error(FAILURE), error -> false);
        viewModel.load(Single.error(FAILURE), null);
        events.assertValues(new BaseErrorEvent(FAILURE), new BaseErrorEvent(FAILURE));
        // None of the three failures changed the state.
        assertThat(viewModel.getCurrentViewState()).isEqualTo("initial");
    }
}
