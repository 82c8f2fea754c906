/*
 * Declares one operation that writes bytes to a named file at a destination and returns a Path,
 * possibly throwing IOException.
 */
package com.valnorex.maght.repository.protocol.io;

import java.io.IOException;
import java.nio.file.Path;

public interface ProtocolToFileWriter {

    Path writeToFile(Path destinationPath, String fileName, byte[] fileContent) throws IOException;

}
