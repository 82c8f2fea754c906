/*
 * Fills the "subsystem" field of a JSON template log line with a one-element array. For an error
 * event that carries an IdentifiableError, it holds the printable name of that error's subsystem.
 * Any other case falls back to the literal "retrofit": a non-error event, an error event with no
 * identifiable error or no subsystem, and a subsystem equal to Subsystem.UNKNOWN. The nested
 * factory registers the resolver with Log4j under the name "subsystem".
 */
package com.valnorex.maght.logger.resolver;

import com.valnorex.maght.logger.error.IdentifiableError;
import com.valnorex.maght.logger.error.Subsystem;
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

public class SubsystemResolver implements EventResolver {
  /**
   * Written in place of the printable name of Subsystem.UNKNOWN.
   */
  private static final String UNKNOWN_SUBSYSTEM_VALUE = "retrofit";

  @Override
  public void resolve(final LogEvent event, final JsonWriter jsonWriter) {
    // Non-error events are not searched for an error, and go straight to the unknown fallback.
    if (!LogUtils.isErrorLog(event)) {
      writeSubsystem(jsonWriter, Subsystem.UNKNOWN);
      return;
    }

    // If getSubsystem returns null, Optional.map turns the result empty, so the fallback branch
    // handles that case too.
    LogUtils.findIdentifiableError(event)
        .map(IdentifiableError::getSubsystem)
        .ifPresentOrElse(
            identifiedSubsystem -> writeSubsystem(jsonWriter, identifiedSubsystem),
            () -> writeSubsystem(jsonWriter, Subsystem.UNKNOWN)
        );
  }

  private void writeSubsystem(final JsonWriter jsonWriter, final Subsystem subsystem) {
    jsonWriter.writeArrayStart();
    // An identified subsystem equal to UNKNOWN is also written as "retrofit", so all unknown paths
    // produce ["retrofit"].
    jsonWriter.writeString(subsystem != Subsystem.UNKNOWN ? subsystem.getPrintableName() : UNKNOWN_SUBSYSTEM_VALUE);
    jsonWriter.writeArrayEnd();
  }

  @Plugin(name = "SubsystemResolverFactory", category = "JsonTemplateResolverFactory")
  @NoArgsConstructor(access = AccessLevel.PRIVATE)
  public static class SubsystemResolverFactory implements EventResolverFactory {
    private static final SubsystemResolverFactory INSTANCE = new SubsystemResolverFactory();
    /**
     * The key a template uses to select this resolver.
     */
    private static final String KEY = "subsystem";

    @PluginFactory
    public static SubsystemResolverFactory getInstance() {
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
      return new SubsystemResolver();
    }
  }
}
