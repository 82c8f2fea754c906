/*
 * Creates an empty PNG file for a new screenshot in the configured screenshots folder. The file is
 * named after the current local time, down to milliseconds, in the form
 * screenshot_<timestamp>.png.
 */
package com.valnorex.maght.screenshots;

import com.valnorex.maght.config.provider.FoldersConfigProvider;
import com.valnorex.maght.coreui.datetime.DateTimeFormatUtils;
import com.valnorex.maght.io.PathCreator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.time.LocalDateTime;

import org.springframework.stereotype.Component;

import static java.lang.String.format;
import static java.nio.file.Files.createFile;

@Component
public class ScreenshotFileCreator {

    public static final String PNG_FORMAT = "png";

    /**
     * The timestamp fills the placeholder, giving screenshot_<timestamp>.png.
     */
    private static final String SCREENSHOT_NAME_PATTERN = "screenshot_%s." + PNG_FORMAT;

    private static final String DATETIME_PATTERN = "yyyy-MM-dd_HH-mm-ss_SSS";

    private final Path screenshotsPath;

    public ScreenshotFileCreator(final PathCreator pathCreator,
                                 final FoldersConfigProvider foldersConfigProvider) {

        // The folder path is resolved once, when the bean is built, and reused for every file.
        screenshotsPath = pathCreator.createPath(foldersConfigProvider.getScreenshotsPath());
    }

    public File createNew() throws IOException {
        final String timestampString = DateTimeFormatUtils.formattedDateTime(LocalDateTime.now(), DATETIME_PATTERN);
        final String screenshotFileName = format(SCREENSHOT_NAME_PATTERN, timestampString);

        // Files.createFile throws if a file with this name already exists, for example when two
        // calls fall in the same millisecond.
        return createFile(screenshotsPath.resolve(screenshotFileName)).toFile();
    }
}
