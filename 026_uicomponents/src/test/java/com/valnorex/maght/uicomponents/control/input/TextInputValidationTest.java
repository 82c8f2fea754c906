/*
 * Checks the validation and formatting rules of numeric and text inputs against the English texts
 * of the strings-uicomponents bundle. Before any test, a Spring context is filled with
 * UiSpringContext and a string provider, which the inputs use to turn their message ids into text.
 * Each test configures an input with a handler and a validator or limit, sets text, and then reads
 * isValid together with the error or help-text property. A valid value clears the message to null,
 * so stale errors do not linger.
 */
package com.valnorex.maght.uicomponents.control.input;

import static com.valnorex.maght.uicomponents.control.input.NumericInput.numericInput;
import static com.valnorex.maght.uicomponents.control.input.TextInput.textInput;
import static com.valnorex.maght.uicomponents.control.input.formatters.DefaultFormattingErrorHandler.defaultFormattingErrorHandler;
import static com.valnorex.maght.uicomponents.control.input.validator.DefaultValidationErrorHandler.defaultValidationErrorHandler;
import static org.assertj.core.api.Assertions.assertThat;

import com.valnorex.maght.uicomponents.UiComponentsStringProvider;
import com.valnorex.maght.uicomponents.control.input.validator.MaxValueValidator;
import com.valnorex.maght.uicomponents.control.input.validator.MinValueValidator;
import com.valnorex.maght.uicomponents.control.input.validator.RangeValidator;
import com.valnorex.maght.uicomponents.spring.UiSpringContext;

import java.util.Locale;

import javafx.beans.binding.Bindings;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.context.support.ResourceBundleMessageSource;

/**
 * The input rules of the editor's fields, with the texts of strings-uicomponents.
 */
class TextInputValidationTest {

    /**
     * Both beans are registered on one context and refreshed once for the whole class.
     */
    @BeforeAll
    static void fillUiSpringContext() {
        final ResourceBundleMessageSource messages = new ResourceBundleMessageSource();
        // Messages are read from the strings-uicomponents bundle as UTF-8.
        messages.setBasename("strings-uicomponents");
        messages.setDefaultEncoding("UTF-8");
        final GenericApplicationContext context = new GenericApplicationContext();
        context.registerBean(UiSpringContext.class);
        // Each request returns a StringBinding that looks up the id's key with its arguments in
        // English. Its argument substitution is what puts a number such as 50 into a message.
        context.registerBean(UiComponentsStringProvider.class, () -> (id, args) ->
                Bindings.createStringBinding(() -> messages.getMessage(id.getId(), args, Locale.ENGLISH)));
        context.refresh();
    }

    @Test
    void rangeIsInclusiveAndAnOutOfRangeValueIsReported() {
        // The range runs from 10 to 95, and the handler is set to report out-of-range values.
        final TextInput input = numericInput()
                .validationHandler(defaultValidationErrorHandler().withOutOfRangeHandler())
                .withValidator(new RangeValidator(10.0F, 95.0F));

        // 96 lies above 95 and is rejected with the range message.
        input.setText("96");
        assertThat(input.isValid()).isFalse();
        assertThat(input.getErrorProperty().get()).isEqualTo("Value out of range");

        // 95 itself is valid, so the upper bound is inclusive, and the earlier error is cleared.
        input.setText("95");
        assertThat(input.isValid()).isTrue();
        assertThat(input.getErrorProperty().get()).isNull();
    }

    @Test
    void tooLargeValueNamesTheMaximumAndTooSmallValueNamesTheMinimum() {
        // Two inputs bound to each other: top's minimum is bottom's number, and bottom's maximum
        // is top's number.
        final NumericInput top = numericInput();
        final NumericInput bottom = numericInput();
        top.validationHandler(defaultValidationErrorHandler().withMaxAndMinValueHandler())
                .withValidator(new MinValueValidator(bottom.getNumberProperty()));
        bottom.validationHandler(defaultValidationErrorHandler().withMaxAndMinValueHandler())
                .withValidator(new MaxValueValidator(top.getNumberProperty()));

        // With top at 50, bottom's 60 breaks its maximum, and the message names top's value 50.
        top.setText("50");
        bottom.setText("60");
        assertThat(bottom.isValid()).isFalse();
        assertThat(bottom.getErrorProperty().get()).isEqualTo("The maximum value is 50");

        // Lowering top to 40 breaks its minimum of 60, and the message names bottom's value.
        top.setText("40");
        assertThat(top.isValid()).isFalse();
        assertThat(top.getErrorProperty().get()).isEqualTo("The minimum value is 60");
    }

    @Test
    void requiredFieldRejectsBlankText() {
        final TextInput input = textInput()
                .validationHandler(defaultValidationErrorHandler().withFieldRequiredHandler())
                .required(true);

        // An empty required field is invalid before any text is set.
        assertThat(input.isValid()).isFalse();
        // Text of only spaces counts as blank and fails the same way.
        input.setText("  ");
        assertThat(input.isValid()).isFalse();
        assertThat(input.getErrorProperty().get()).isEqualTo("This field is required");

        input.setText("Sample");
        assertThat(input.isValid()).isTrue();
        assertThat(input.getErrorProperty().get()).isNull();
    }

    @Test
    void textBeyondTheCharacterLimitIsRejectedWithAHelpText() {
        // Limits the text to 5 characters and uses the default handler for formatting errors.
        final TextInput input = textInput()
                .charLimit(5)
                .formattingErrorHandler(defaultFormattingErrorHandler());
        // The filter is built with null as its first argument and bound to the input. apply
        // returns whether the proposed text is accepted.
        final TextFormatterFilter filter = TextFormatterFilter.textFormatterFilter(null, input);

        // Six characters exceed the limit of 5, so the text is refused and a help text is set
        // rather than an error.
        assertThat(filter.apply("abcdef")).isFalse();
        assertThat(input.getHelpTextProperty().get()).isEqualTo("Character limit reached");

        // Exactly five characters pass, so the limit is inclusive, and the help text is cleared.
        assertThat(filter.apply("abcde")).isTrue();
        assertThat(input.getHelpTextProperty().get()).isNull();
    }
}
