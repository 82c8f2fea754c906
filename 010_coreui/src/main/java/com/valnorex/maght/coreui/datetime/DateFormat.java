/*
 * Lists the selectable date formats. Each constant pairs a StringId text key with a pattern string
 * written in DateTimeFormatter letters.
 */
package com.valnorex.maght.coreui.datetime;

import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.coreui.texts.StringId;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum DateFormat {
    DD_MM_YYYY_WITH_DOT(CoreStringId.DD_MM_YYYY_WITH_DOT,"dd.MM.yyyy"),
    DD_MM_YYYY_WITH_SLASH(CoreStringId.DD_MM_YYYY_WITH_SLASH,"dd/MM/yyyy"),
    DD_MM_YYYY_WITH_DASH(CoreStringId.DD_MM_YYYY_WITH_DASH,"dd-MM-yyyy"),
    MM_DD_YYYY_WITH_SLASH(CoreStringId.MM_DD_YYYY_WITH_SLASH,"MM/dd/yyyy"),
    MM_DD_YYYY_WITH_DASH(CoreStringId.MM_DD_YYYY_WITH_DASH,"MM-dd-yyyy"),
    YYYY_MM_DD_WITH_SLASH(CoreStringId.YYYY_MM_DD_WITH_SLASH,"yyyy/MM/dd"),
    YYYY_MM_DD_WITH_DASH(CoreStringId.YYYY_MM_DD_WITH_DASH,"yyyy-MM-dd");

    private final StringId stringId;
    /**
     * The letter order sets the field order. MM_DD_YYYY_WITH_SLASH puts the month first, while the
     * DD_ constants put the day first with the same padding.
     */
    private final String pattern;
}
