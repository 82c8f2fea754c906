/*
 * Offers a 24-hour and a 12-hour time format. Each pairs a StringId with a function that builds a
 * TimePattern with or without seconds.
 */
package com.valnorex.maght.coreui.datetime;

import static com.valnorex.maght.coreui.datetime.TimePattern.timePattern;

import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.coreui.texts.StringId;

import java.util.function.Function;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TimeFormat {
    TIME_FORMAT_24(CoreStringId.TIME_FORMAT_24, shouldShowSeconds -> timePattern("HH",
            "mm",
            shouldShowSeconds ? "ss" : "",
            "")
    ),
    /**
     * TimePattern drops blank parts. With seconds this gives "hh:mm:ss a", and without seconds
     * "hh:mm a". TIME_FORMAT_24 gives "HH:mm:ss" or "HH:mm", since its period is empty.
     */
    TIME_FORMAT_12(CoreStringId.TIME_FORMAT_12, shouldShowSeconds -> timePattern("hh",
            "mm",
            shouldShowSeconds ? "ss" : "",
            "a")
    );

    private final StringId stringId;
    private final Function<Boolean,TimePattern> patternWithSecondsOptional;

    public TimePattern patternWithSeconds() {
        return patternWithSecondsOptional.apply(true);
    }

    public TimePattern patternWithoutSeconds() {
        return patternWithSecondsOptional.apply(false);
    }
}
