/*
 * Immutable pair of a root directory path and a device name.
 */
package com.valnorex.maght.coreui.importcore;

import java.nio.file.Path;

public record USBSlot(Path rootDir, String deviceName) {
}
