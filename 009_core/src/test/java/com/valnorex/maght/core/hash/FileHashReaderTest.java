/*
 * Tests FileHashReader on UTF-8 protocol text. When a file ends with a checksum line, the checksum
 * is read and the content before it is returned. A file without that line is refused.
 */
package com.valnorex.maght.core.hash;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.valnorex.maght.core.hash.checksum.ChecksumBuilder;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class FileHashReaderTest {

    /**
     * The reluctant group captures the checksum between the comment markers.
     */
    private static final Pattern HASH_LINE = Pattern.compile("<!-- Checksum=(.*?) -->");

    @Test
    void readsTheChecksumOfTheContentBeforeTheHashLine() {
        String content = "<Protocol Name=\"a\">\n  <Steps/>\n</Protocol>";
        // Trailing spaces and a newline sit between the content and the hash line, and the
        // expected content excludes them.
        String file = content + "  \n" + ChecksumBuilder.sha256().pattern("<!-- Checksum=%s -->")
                .getChecksum(content.getBytes(UTF_8));

        FileData fileData = FileHashReader.of(file.getBytes(UTF_8), HASH_LINE)
                .hashLineConverter(line -> HASH_LINE.matcher(line).replaceAll("$1"))
                .readHash();

        assertThat(new String(fileData.getContentWithoutHash(), UTF_8)).isEqualTo(content);
        // The hash must equal the plain SHA-256 checksum of the content alone.
        assertThat(fileData.getHash()).isEqualTo(ChecksumBuilder.sha256().getChecksum(content.getBytes(UTF_8)));
    }

    @Test
    void refusesAFileWithoutItsHashLine() {
        byte[] file = "<Protocol>\n</Protocol>".getBytes(UTF_8);
        // A file with several lines and no hash line gives MissingFileHashException.
        assertThatThrownBy(() -> FileHashReader.of(file, HASH_LINE).readHash()).isInstanceOf(MissingFileHashException.class);
        // A single-line file with no newline gives IllegalArgumentException instead.
        assertThatThrownBy(() -> FileHashReader.of("<Protocol/>".getBytes(UTF_8), HASH_LINE).readHash())
                .isInstanceOf(IllegalArgumentException.class);
    }
}
