/*
 * Writes a string code for each log event into a JSON template field. An event that LogUtils does
 * not treat as an error gives "trace". An error event gives an "E-" code built from the
 * IdentifiableError that LogUtils finds on it, with the internal error code appended when one is
 * present. When no identifiable error is found, the code of ErrorCode.UNKNOWN_ERROR is used. The
 * nested factory registers the resolver with Log4j under the name "code".
 */
package com.valnorex.maght.logger.resolver;

import com.valnorex.maght.logger.error.ErrorCode;
import com.valnorex.maght.logger.error.IdentifiableError;
import com.valnorex.maght.logger.resolver.utils.LogUtils;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginFactory;
import org.apache.logging.log4j.layout.template.json.resolver.EventResolver;
import org.apache.logging.log4j.layout.template.json.resolver.EventResolverContext;
import org.apache.logging.log4j.layout.template.json.resolver.EventResolverFactory;
import org.apache.logging.log4j.layout.template.json.resolver.TemplateResolver;
import org.apache.logging.log4j.layout.template.json.resolver.TemplateResolverConfig;
import org.apache.logging.log4j.layout.template.json.util.JsonWriter;

public class EventIdCodeResolver implements EventResolver {
  private static final String NON_ERROR_LOG_CODE_TEXT = "trace";
  private static final String ERROR_CODE_PATTERN = "E-%s";
  /**
   * The first placeholder takes the error code and the second takes the internal code.
   */
  private static final String ERROR_CODE_WITH_INTERNAL_CODE_PATTERN = "E-%s-%s";

  @Override
  public void resolve(final LogEvent event, final JsonWriter jsonWriter) {
    // Non-error events are never searched for an identifiable error.
    if (!LogUtils.isErrorLog(event)) {
      jsonWriter.writeString(NON_ERROR_LOG_CODE_TEXT);
      return;
    }

    // Each branch writes exactly one string, so the field is never left without a value.
    LogUtils.findIdentifiableError(event)
        .ifPresentOrElse(
            identifiableError -> handleLogWithIdentifiedError(jsonWriter, identifiableError),
            () -> writeErrorCodeOnly(jsonWriter, ErrorCode.UNKNOWN_ERROR));
  }

  private void handleLogWithIdentifiedError(
      final JsonWriter jsonWriter, final IdentifiableError identifiableError) {
    final var errorCode = identifiableError.getErrorCode();

    // With an error code of "42" and an internal code of "7", the result is "E-42-7". With no
    // internal code, it is "E-42".
    identifiableError.getInternalErrorCode()
        .ifPresentOrElse(
              internalCode ->
                  jsonWriter.writeString(
                      String.format(ERROR_CODE_WITH_INTERNAL_CODE_PATTERN, errorCode.getCode(), internalCode)),
              () -> writeErrorCodeOnly(jsonWriter, errorCode));
  }

  private void writeErrorCodeOnly(final JsonWriter jsonWriter, final ErrorCode errorCode) {
    // Shared by the unknown-error path and the identified-error path, so both produce the same
    // "E-<code>" shape.
    jsonWriter.writeString(String.format(ERROR_CODE_PATTERN, errorCode.getCode()));
  }

  @Plugin(name = "EventIdCodeResolverFactory", category = "JsonTemplateResolverFactory")
  @NoArgsConstructor(access = AccessLevel.PRIVATE)
  public static class EventIdCodeResolverFactory implements EventResolverFactory {
    private static final EventIdCodeResolverFactory INSTANCE = new EventIdCodeResolverFactory();
    /**
     * The key a template uses to select this resolver.
     */
    private static final String KEY = "code";

    @PluginFactory
    public static EventIdCodeResolverFactory getInstance() {
      return INSTANCE;
    }

    @Override
    public String getName() {
      return KEY;
    }

    @Override
    public TemplateResolver<LogEvent> create(
        final EventResolverContext context, final TemplateResolverConfig config) {
      // The context and config are ignored, and each call returns a new resolver.
      return new EventIdCodeResolver();
    }
  }
}
