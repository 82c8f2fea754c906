/*
 * Extracts today's entries from the trace log. It finds the rolling file appender named
 * TraceFileAppender in the current Log4j configuration and takes its active file path. It then
 * copies every line containing today's date into a dated JSON file in the same directory. The
 * private getters chain context, configuration, appender and path, and they look each one up again
 * on every call.
 */
package com.valnorex.maght.logger.trace;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import lombok.extern.slf4j.Slf4j;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class TraceLoggerManager {

    static final String TRACE_LOG_FILE_APPENDER_NAME = "TraceFileAppender";
    static final String DATE_PATTERN = "yyyy-MM-dd";
    static final String CURRENT_DAY_LOGS_FILE_NAME_PATTERN = "trace-log-[%s].json";

    // Copies the lines of the current trace log that contain today's date into a separate file next to it
    public Path collectLogsFromCurrentDay() throws IOException {
        // The date uses the system default zone. Matching is a plain substring test, so a line
        // that mentions today's date anywhere is copied, not only in its timestamp.
        var currentDate = LocalDate.now().format(DateTimeFormatter.ofPattern(DATE_PATTERN));
        var inputFilePath = getCurrentLogsFilePath();
        var targetFilePath = inputFilePath.getParent().resolve(CURRENT_DAY_LOGS_FILE_NAME_PATTERN.formatted(currentDate));
        try (var reader = Files.newBufferedReader(inputFilePath, StandardCharsets.UTF_8);
             var writer = Files.newBufferedWriter(targetFilePath, StandardCharsets.UTF_8)) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains(currentDate)) {
                    writer.write(line);
                    writer.newLine();
                }
            }
        }
        return targetFilePath;
    }

    private Path getCurrentLogsFilePath() {
        return Path.of(getTraceLogFileAppender().getFileName());
    }

    private RollingFileAppender getTraceLogFileAppender() {
        // Log4j returns null when no appender has this name, and getFileName is then called on
        // null.
        return getConfiguration().getAppender(TRACE_LOG_FILE_APPENDER_NAME);
    }

    private Configuration getConfiguration() {
        return getLoggerContext().getConfiguration();
    }

    private LoggerContext getLoggerContext() {
        return (LoggerContext) LogManager.getContext(false);
    }
}
