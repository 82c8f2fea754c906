/*
 * True when the os.name property contains "linux" in any case; a missing property counts as not
 * Linux.
 */
package com.valnorex.maght.core.utils;

import lombok.experimental.UtilityClass;

@UtilityClass
public class OperatingSystemUtils {

    public static boolean isLinux() {
        return System.getProperty("os.name", "").toLowerCase(java.util.Locale.ROOT).contains("linux");
    }
}
