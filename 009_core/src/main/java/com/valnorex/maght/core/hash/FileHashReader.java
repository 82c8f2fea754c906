/*
 * Splits file bytes into a hash line and the content before it. Callers create a reader with of,
 * may set a converter for the hash line, then call readHash. The content is decoded as UTF-8, and
 * the last line must fully match the pattern. The result carries the converted hash line and the
 * remaining text re-encoded as UTF-8.
 */
package com.valnorex.maght.core.hash;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class FileHashReader {

    private final byte[] fileContent;

    private final Pattern hashLinePattern;

    private UnaryOperator<String> hashLineConverter;

    public static FileHashReader of(final byte[] fileContent, final Pattern hashLinePattern) {
        return new FileHashReader(fileContent, hashLinePattern);
    }

    public FileHashReader hashLineConverter(final UnaryOperator<String> hashLineConverter) {
        this.hashLineConverter = hashLineConverter;
        return this;
    }

    public FileData readHash() {
        String fileContentAsString = new String(fileContent, StandardCharsets.UTF_8);
        List<String> allFileLines = fileContentAsString.lines().toList();
        int linesCount = allFileLines.size();

        // A file needs at least one content line plus the hash line; fewer lines throws
        // IllegalArgumentException.
        if (linesCount < 2) {
            throw new IllegalArgumentException("At least two file lines are required to extract the file hash");
        }

        String hashLine = allFileLines.get(linesCount - 1); // FILE_HASH
        Matcher hashLineMatcher = hashLinePattern.matcher(hashLine);
        // matches() requires the whole line to fit the pattern, not just a substring of it.
        if (!hashLineMatcher.matches()) {
            throw new MissingFileHashException();
        }

        String convertedHashLine = convertHashLine(hashLine);
        // Everything before the last occurrence of the hash line is kept. With "a\nb\n\nHASH" this
        // gives "a\nb", because stripTrailing also removes blank lines and trailing spaces.
        byte[] fileContentWithoutHashLine = fileContentAsString
                .substring(0, fileContentAsString.lastIndexOf(hashLine))
                .stripTrailing() // in case there is an empty line before hashLine line
                .getBytes(StandardCharsets.UTF_8);
        return new FileData(convertedHashLine, fileContentWithoutHashLine);
    }

    /**
     * Without a converter, the raw hash line is returned unchanged.
     */
    private String convertHashLine(final String hashLine) {
        return Objects.nonNull(hashLineConverter)
                ? hashLineConverter.apply(hashLine)
                : hashLine;
    }

}
