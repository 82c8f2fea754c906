/*
 * Attaches and detaches, at runtime, a rolling file appender on the root logger of the current
 * Log4j context, and lists or deletes the .zip files in that appender's directory. Whether logging
 * is on is not kept in a field; it is read from the live configuration each time, by looking for
 * the appender's name on the root logger. startLogging and stopLogging both check that state
 * first, so calling either one twice does no harm. stopLogging deletes the .zip files even when
 * logging was already off.
 */
package com.valnorex.maght.logger.qiasphere;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.springframework.stereotype.Component;

@Component
public class QiasphereUploadLoggerManager {
  /**
   * Must match the name of an appender declared in the Log4j configuration, because the appender
   * is looked up by this name and removed by it.
   */
  static final String QIASPHERE_UPLOAD_LOG_FILE_APPENDER_NAME = "QiasphereUploadLogFileAppender";

  public void startLogging() {
    if (isQiasphereUploadLoggingEnabled()) {
      return;
    }
    final RollingFileAppender appender = getQiasphereUploadLogFileAppender();
    // The appender is started before it is attached, so the first event routed to it reaches a
    // running appender.
    appender.start();
    // A null level and a null filter add no extra check, so the appender receives every event that
    // reaches the root logger configuration.
    getRootLoggerConfig().addAppender(appender, null, null);
    // Loggers that already exist only pick up the changed appender set after this call.
    getLoggerContext().updateLoggers();
  }

  public void stopLogging() {
    if (!isQiasphereUploadLoggingEnabled()) {
      clearLogs();
      return;
    }
    getRootLoggerConfig().removeAppender(QIASPHERE_UPLOAD_LOG_FILE_APPENDER_NAME);
    getLoggerContext().updateLoggers();
    clearLogs();
  }

  public List<File> collectLogFilesForUpload() {
    // Files.list lists only the directory's direct entries, not subdirectories; try-with-resources
    // closes the stream and its directory handle.
    try (Stream<Path> stream = Files.list(getQiaspehreUploadDirectory())) {
      return stream
          .filter(file -> file.getFileName().toString().endsWith(".zip"))
          .map(Path::toFile)
          .collect(Collectors.toList());
    } catch (final IOException exception) {
      // An I/O failure, such as a missing directory, is rethrown unchecked, so callers and
      // clearLogs do not handle IOException.
      throw new IllegalStateException(exception);
    }
  }

  private void clearLogs() {
    // The result of delete is ignored, so a file that cannot be deleted stays where it is without
    // any signal.
    collectLogFilesForUpload().forEach(File::delete);
  }

  public Path getQiaspehreUploadDirectory() {
    // The directory is the parent of the appender's current file, so "/var/log/up/current.log"
    // gives "/var/log/up".
    return Path.of(getQiasphereUploadLogFileAppender().getFileName()).getParent();
  }

  public boolean isQiasphereUploadLoggingEnabled() {
    return getRootLoggerConfig().getAppenders().containsKey(QIASPHERE_UPLOAD_LOG_FILE_APPENDER_NAME);
  }

  private RollingFileAppender getQiasphereUploadLogFileAppender() {
    return getConfiguration().getAppender(QIASPHERE_UPLOAD_LOG_FILE_APPENDER_NAME);
  }

  private LoggerConfig getRootLoggerConfig() {
    return getConfiguration().getLoggerConfig(LogManager.ROOT_LOGGER_NAME);
  }

  private Configuration getConfiguration() {
    return getLoggerContext().getConfiguration();
  }

  private LoggerContext getLoggerContext() {
    // The cast needs the log4j-core implementation behind the API.
    return (LoggerContext) LogManager.getContext(false);
  }
}
