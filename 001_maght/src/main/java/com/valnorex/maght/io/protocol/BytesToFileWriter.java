/*
 * Writes a byte array to a named file under a directory, with a SHA-256 checksum line appended
 * after the content. It then asks the shared FilesSynchronizer to sync files and returns the
 * resolved path. The file is created if absent and truncated if present. The SYNC option makes the
 * write reach the storage device before Files.write returns.
 */
package com.valnorex.maght.io.protocol;

import com.valnorex.maght.FilesSynchronizer;
import com.valnorex.maght.core.hash.checksum.ChecksumBuilder;
import com.valnorex.maght.repository.protocol.io.ProtocolToFileWriter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@Component
@RequiredArgsConstructor
public class BytesToFileWriter implements ProtocolToFileWriter {

    /**
     * %s receives the checksum text from ChecksumBuilder, and ProtocolFileValidator's checksum
     * regex matches the same marker.
     */
    private static final String CHECKSUM_PATTERN = "<!-- QIAsprint Checksum=%s -->";

    private final FilesSynchronizer filesSynchronizer;

    @Override
    public Path writeToFile(Path filePath, String fileName, byte[] fileContent) throws IOException {
        final Path targetPath = filePath.resolve(fileName);

        log.info("Writing bytes to: {}", targetPath);
        writeToFile(targetPath, fileContent);
        // Runs only after Files.write returns, so an IOException from the write skips both the
        // sync and the success log.
        filesSynchronizer.syncFiles();
        log.info("Bytes has been successfully written to: {}", targetPath);
        return targetPath;
    }

    private void writeToFile(Path filePath, byte[] fileContent) throws IOException {
        Files.write(
                filePath,
                appendChecksumToFileContent(fileContent),
                StandardOpenOption.CREATE,
                StandardOpenOption.TRUNCATE_EXISTING,
                StandardOpenOption.SYNC
        );
    }

    private byte[] appendChecksumToFileContent(byte[] fileContent) {
        // The checksum line is appended on its own line after the content
        return ChecksumBuilder.sha256()
            .pattern(System.lineSeparator() + CHECKSUM_PATTERN)
            .appendChecksum(fileContent);
    }
}
