/*
 * Defines the AM and PM periods, each carrying a StringId text key.
 */
package com.valnorex.maght.coreui.datetime;

import com.valnorex.maght.coreui.texts.CoreStringId;
import com.valnorex.maght.coreui.texts.StringId;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TimePeriod {
    AM(CoreStringId.AM),
    PM(CoreStringId.PM);

    private final StringId stringId;

}
