/*
 * Fills the "runs" field of a JSON template log line with a one-element array holding an object
 * whose id is the current run ID. The run ID comes from LoggerConfiguration under
 * LogDataType.RUN_ID. isResolvable and resolve each read it separately. When the run ID is absent
 * or empty, isResolvable returns false and the layout skips this field for that event. The nested
 * factory registers the resolver with Log4j under the name "runs".
 */
package com.valnorex.maght.logger.resolver;

import com.valnorex.maght.logger.LogDataType;
import com.valnorex.maght.logger.LoggerConfiguration;
import com.valnorex.maght.logger.resolver.utils.JsonWriterUtils;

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
import org.apache.logging.log4j.util.Strings;

public class RunsResolver implements EventResolver {
  private static final String RUN_ID_KEY = "id";

  @Override
  public boolean isResolvable(final LogEvent ignored) {
    // The event itself is ignored; only the run ID currently held in LoggerConfiguration decides
    // whether this field is written.
    return Strings.isNotEmpty(getRunId());
  }

  @Override
  public void resolve(final LogEvent event, final JsonWriter jsonWriter) {
    // For a run ID of "r1", this writes an array containing one object whose "id" field is "r1",
    // in the form [{"id": "r1"}].
    jsonWriter.writeArrayStart();
    jsonWriter.writeObjectStart();
    JsonWriterUtils.writeObjectField(jsonWriter, RUN_ID_KEY, getRunId());
    jsonWriter.writeObjectEnd();
    jsonWriter.writeArrayEnd();
  }

  /**
   * The ID is read on every call, so a new run ID shows up from the next event on. An absent value
   * becomes "".
   */
  private String getRunId() {
    return LoggerConfiguration.get(LogDataType.RUN_ID).orElse("");
  }

  @Plugin(name = "RunsResolverFactory", category = "JsonTemplateResolverFactory")
  @NoArgsConstructor(access = AccessLevel.PRIVATE)
  public static class RunsResolverFactory implements EventResolverFactory {
    private static final RunsResolverFactory INSTANCE = new RunsResolverFactory();
    /**
     * The key a template uses to select this resolver.
     */
    private static final String KEY = "runs";

    @PluginFactory
    public static RunsResolverFactory getInstance() {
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
      return new RunsResolver();
    }
  }
}
