/*
 * Routes formatting failures to callbacks chosen by exception type, and runs a single callback
 * when formatting succeeds. Callers build an instance fluently: withErrorHandler appends
 * type-to-callback pairs in order, and withSuccessHandler replaces the success callback. onError
 * walks the pairs in registration order and passes the exception to the first one whose class
 * accepts it, returning that callback's boolean. Exceptions that no pair accepts are logged and
 * yield false. The defaultFormattingErrorHandler preset shows a character-limit message in the
 * input's help text on failure and clears it on success.
 */
package com.valnorex.maght.uicomponents.control.input.formatters;

import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.UiComponentsStringProvider;
import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.control.input.TextInputControl;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class DefaultFormattingErrorHandler implements FormattingErrorHandler {
    /**
     * Matching uses isInstance, so order matters: a pair registered for InvalidFormatException
     * ahead of one for CharacterLimitReachedException would take both kinds of failure.
     */
    private final List<HandlerWrapper<? extends InvalidFormatException>> handlers = new ArrayList<>();

    /**
     * A no-op default, so onSuccess does nothing until withSuccessHandler replaces it.
     */
    private FormattingErrorHandlerOnSuccess onSuccessHandler = (ignored1, ignored2) -> {
    };

    @Override
    public boolean onError(final TextInput input,
                        final TextInputControl inputControl,
                        final InvalidFormatException exception) {
        // The first match wins, and no later pair is consulted for that exception.
        for (HandlerWrapper<? extends InvalidFormatException> handler : handlers) {
            if (handler.doesHandle(exception)) {
                return handler.handle(input,
                        inputControl,
                        exception);
            }
        }
        log.info("Exception of class {} not handled",
                exception.getClass());

        // Unmatched exceptions report false to the caller.
        return false;
    }

    @Override
    public void onSuccess(TextInput input,
                          TextInputControl ignored) {
        onSuccessHandler.onSuccess(input,
                ignored);
    }

    /**
     * Registering the same type twice keeps both pairs, but onError only ever reaches the first
     * one.
     */
    public <T extends InvalidFormatException> DefaultFormattingErrorHandler withErrorHandler(Class<T> exceptionType,
                                                                                             ErrorHandler<T> handler) {
        handlers.add(new HandlerWrapper<>(exceptionType,
                handler));

        return this;
    }

    /**
     * Replaces any earlier success callback instead of chaining, so only the last one set is
     * called.
     */
    public DefaultFormattingErrorHandler withSuccessHandler(final FormattingErrorHandlerOnSuccess handler) {
        onSuccessHandler = handler;

        return this;
    }

    private record HandlerWrapper<T extends InvalidFormatException> (Class<T> exceptionClass,
                                                                     ErrorHandler<T> handler) {

        boolean handle(final TextInput input,
                    final TextInputControl control,
                    final InvalidFormatException exception) {
            // The unchecked cast holds because onError calls doesHandle first, which confirms the
            // exception is an instance of exceptionClass.
            return handler.handle(input,
                    control,
                    (T) exception);
        }

        private boolean doesHandle(final InvalidFormatException exception) {
            return exceptionClass.isInstance(exception);
        }
    }

    @FunctionalInterface
    public interface ErrorHandler<T extends InvalidFormatException> {
        boolean handle(TextInput input,
                    TextInputControl inputControl,
                    T exception);
    }

    public static DefaultFormattingErrorHandler defaultFormattingErrorHandler() {
        return formattingErrorHandler()
                .withErrorHandler(CharacterLimitReachedException.class,
                        (input, inputControl, exception) -> {
                            // The provider is fetched from the Spring context each time the error
                            // occurs, not when this preset is built.
                            UiComponentsStringProvider stringProvider = UiSpringContext.getStringProvider();
                            // get() copies the binding's current string into the property without
                            // binding it, so later changes of the binding do not reach the help
                            // text.
                            input
                                    .getHelpTextProperty()
                                    .set(stringProvider.getStringBinding(UiComponentsStringId.FIELD_FORMATTER_EXCEED_CHARACTER_LIMIT).get());

                            // Returns false after showing the message, the same result onError
                            // gives for an unmatched exception.
                            return false;
                        })
                .withSuccessHandler((input, ignored) -> {
                    // Setting null removes an earlier limit message once the text formats
                    // correctly.
                    input
                            .getHelpTextProperty()
                            .set(null);
                });
    }

    /**
     * A bare instance with no pairs, so every onError call logs and returns false until handlers
     * are added.
     */
    public static DefaultFormattingErrorHandler formattingErrorHandler() {
        return new DefaultFormattingErrorHandler();
    }
}
