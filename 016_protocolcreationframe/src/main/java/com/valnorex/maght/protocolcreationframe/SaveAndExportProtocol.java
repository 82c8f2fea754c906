/*
 * Save mode that carries a target file plus rename-if-needed and create-copy flags.
 */
package com.valnorex.maght.protocolcreationframe;

import java.io.File;

public record SaveAndExportProtocol(File protocolFile, boolean renameIfNeeded, boolean createCopy) implements SaveProtocolMode {
}
