package com.valnorex.maght.coreui.datetime;

import org.apache.logging.log4j.util.Strings;

public record TimePattern(String hours, String minutes, String seconds,
                          String timePeriod) {

    /**
     * Joins hours and minutes with ":", appending seconds and time period only when they are not blank
     * (e.g. "HH:mm", "hh:mm:ss a").
     * @return time pattern String
     */
    public String getPattern() {
        // The blank checks also cover null, so seconds of null gives "hh:mm a". Hours and minutes
        // are always included.
        return hours +":"+ minutes + (Strings.isBlank(seconds) ? "" : ":"+seconds) + (Strings.isBlank(timePeriod) ? "" : " "+timePeriod);
    }

    public static TimePattern timePattern(String hours,
                                          String minutes,
                                          String seconds,
                                          String timePeriod) {
        return new TimePattern(hours,minutes,seconds,timePeriod);
    }
}
