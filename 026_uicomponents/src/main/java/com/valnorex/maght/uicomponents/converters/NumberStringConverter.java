package com.valnorex.maght.uicomponents.converters;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Objects;

import javafx.util.StringConverter;

import lombok.SneakyThrows;

import org.springframework.util.StringUtils;

public class NumberStringConverter extends StringConverter<Number> {
    /**
     * The locale is fixed when the converter is created, while the separator check reads the
     * default on each call.
     */
    private final Locale defaultLocale = Locale.getDefault(Locale.Category.FORMAT);
    private final NumberFormat numberFormat = NumberFormat.getInstance(defaultLocale);

    public NumberStringConverter() {
        // Without grouping, 12345 is written as "12345", and parsing stops at a grouping
        // character.
        numberFormat.setGroupingUsed(false);
    }

    @Override
    public String toString(final Number number) {
        // Set the minimum fraction digits based on number type
        if ((number instanceof Double) || (number instanceof Float)) {
            // Floating values keep at least one fraction digit, so 3.0 is shown as "3.0", not "3".
            numberFormat.setMinimumFractionDigits(1);
        } else {
            // Ensure no fractional digits for integer types
            numberFormat.setMinimumFractionDigits(0);
        }

        return Objects.isNull(number) ? "" : numberFormat.format(number);
    }

    @Override
    @SneakyThrows
    public Number fromString(final String source) {
        Number result;

        // Null, empty, or a lone decimal separator all convert to 0.
        if (!StringUtils.hasLength(source) || isSourceOnlyDecimalSeparator(source)) {
            // If the input string is not valid (empty or the separator only), set its value to 0.
            result = 0;
        } else {
            // Parses the leading number only, so "12abc" gives 12. A failed parse throws the
            // ParseException unchecked.
            result = numberFormat.parse(source);
        }

        return result;
    }

    private boolean isSourceOnlyDecimalSeparator(final String source) {
        char decimalSeparator = LocalizedNumberInfo.getDecimalSeparator();
        String decimalSeparatorAsString = String.valueOf(decimalSeparator);

        return source.equals(decimalSeparatorAsString);
    }
}
