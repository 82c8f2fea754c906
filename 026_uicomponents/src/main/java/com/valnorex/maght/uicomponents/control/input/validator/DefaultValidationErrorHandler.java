/*
 * Maps validation failures to messages that are bound onto an input's error property, and runs a
 * hook before each validation. The with...Handler builders append type-to-handler pairs. onError
 * searches those pairs in registration order, lets the first whose class accepts the exception
 * bind its message, and skips the rest. Exceptions that no pair accepts are only logged. The
 * defaultValidationErrorHandler preset installs just the before-hook, which unbinds and clears the
 * error property; error mappings still have to be added through the public builders.
 */
package com.valnorex.maght.uicomponents.control.input.validator;

import com.valnorex.maght.uicomponents.UiComponentsStringId;
import com.valnorex.maght.uicomponents.UiComponentsStringProvider;
import com.valnorex.maght.uicomponents.control.input.TextInput;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableStringValue;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class DefaultValidationErrorHandler implements ValidationErrorHandler {
    /**
     * Each builder call appends a pair, so calling the same builder twice adds a duplicate that
     * onError never reaches.
     */
    private final List<HandlerWrapper<? extends InvalidFieldException>> handlers = new ArrayList<>();
    /**
     * A no-op until withBeforeValidationHandler replaces it, so a bare instance leaves the error
     * property untouched before validation.
     */
    private ValidationErrorHandlerOnBefore onBeforeHandler = ignored -> {
    };

    @Override
    public void onBeforeValidation(TextInput control) {
        onBeforeHandler.onBeforeValidation(control);
    }

    @Override
    public void onError(TextInput input,
                        InvalidFieldException exception) {
        for (HandlerWrapper<? extends InvalidFieldException> handler : handlers) {
            if (handler.doesHandle(exception)) {
                // The handler's boolean is discarded here, and returning stops the search after
                // the first match.
                handler.handle(input,
                        exception);
                return;
            }
        }

        log.info("Exception of class {} not handled",
                exception.getClass());
    }

    /**
     * Pairs the EmptyFieldException thrown by NonEmptyTextValidator with the required-field
     * message.
     */
    public DefaultValidationErrorHandler withFieldRequiredHandler() {
        return withErrorHandler(EmptyFieldException.class,
                UiComponentsStringId.FIELD_REQUIRED);
    }

    /**
     * The message for OutOfRangeException has no bounds in it, because that exception carries
     * none.
     */
    public DefaultValidationErrorHandler withOutOfRangeHandler() {
        return withErrorHandler(OutOfRangeException.class,
                UiComponentsStringId.INPUT_OUT_OF_RANGE);
    }

    /**
     * Pairs ForbiddenCharactersValidator's exception with its fixed message.
     */
    public DefaultValidationErrorHandler withForbiddenCharacterHandler() {
        return withErrorHandler(ForbiddenCharacterException.class,
                UiComponentsStringId.FORBIDDEN_CHARACTERS_EXCEPTION);
    }

    public DefaultValidationErrorHandler withMaxAndMinValueHandler() {
        // The provider is fetched once here, at registration, while the single-message overload
        // looks it up on each error. The numbers come from the exception: a MaxValueValidator
        // failure against 100 binds the message formatted with 100.
        UiComponentsStringProvider stringProvider = UiSpringContext.getStringProvider();
        return withErrorHandler(MaxValueExceededException.class,
                exception -> stringProvider.getStringBinding(UiComponentsStringId.MAX_VALUE_EXCEPTION,
                        exception.getMaxValue()))
                .withErrorHandler(MinValueExceededException.class,
                        exception -> stringProvider.getStringBinding(UiComponentsStringId.MIN_VALUE_EXCEPTION,
                                exception.getMinValue()));
    }

    private <T extends InvalidFieldException> DefaultValidationErrorHandler withErrorHandler(Class<T> exceptionType,
                                                                                             UiComponentsStringId message) {
        // The provider lookup sits inside the lambda, so it runs on each error rather than at
        // registration.
        return withErrorHandler(exceptionType,
                ignored -> UiSpringContext.getStringProvider().getStringBinding(message));
    }

    private <T extends InvalidFieldException> DefaultValidationErrorHandler withErrorHandler(Class<T> exceptionType,
                                                                                             Function<T, ObservableStringValue> messageProvider) {
        return withErrorHandler(exceptionType,
                (input, exception) -> {
                    // Binding lets the message follow its string binding. A bound JavaFX property
                    // rejects set, which is why the default before-hook unbinds before it clears.
                    input
                            .getErrorProperty()
                            .bind(messageProvider.apply(exception));
                    // onError ignores this result.
                    return false;
                });
    }

    private <T extends InvalidFieldException> DefaultValidationErrorHandler withErrorHandler(Class<T> exceptionType,
                                                                                             ErrorHandler<T> handler) {
        handlers.add(new HandlerWrapper<>(exceptionType,
                handler));

        return this;
    }

    /**
     * Replaces the earlier hook instead of chaining.
     */
    public DefaultValidationErrorHandler withBeforeValidationHandler(final ValidationErrorHandlerOnBefore handler) {
        onBeforeHandler = handler;

        return this;
    }

    private record HandlerWrapper<T extends InvalidFieldException> (Class<T> exceptionClass,
                                                                    ErrorHandler<T> handler) {

        boolean handle(final TextInput input,
                    final InvalidFieldException exception) {
            // The unchecked cast holds because onError calls doesHandle first, which confirms the
            // exception matches exceptionClass.
            return handler.handle(input,
                    (T) exception);
        }

        private boolean doesHandle(final InvalidFieldException exception) {
            return exceptionClass.isInstance(exception);
        }
    }

    @FunctionalInterface
    public interface ErrorHandler<T extends InvalidFieldException> {
        boolean handle(TextInput input,
                    T exception);
    }

    /**
     * Carries no error mappings. Without calls such as withFieldRequiredHandler(), onError only
     * logs.
     */
    public static DefaultValidationErrorHandler defaultValidationErrorHandler() {
        return validationErrorHandler()
                .withBeforeValidationHandler(defaultOnBeforeHandler());
    }

    private static ValidationErrorHandlerOnBefore defaultOnBeforeHandler() {
        return input -> {
            StringProperty errorProperty = input
                    .getErrorProperty();
            // Unbind first, because setValue on a still-bound property throws, and the binding
            // from the last error would keep showing the old message.
            errorProperty.unbind();
            errorProperty.setValue(null);
        };
    }

    /**
     * A bare instance with no hook and no mappings.
     */
    public static DefaultValidationErrorHandler validationErrorHandler() {
        return new DefaultValidationErrorHandler();
    }
}
