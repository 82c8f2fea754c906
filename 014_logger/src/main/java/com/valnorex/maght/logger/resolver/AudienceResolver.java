/*
 * Fills a JSON template log field with a one-element array naming who the entry is for: "service"
 * when LogUtils treats the event as an error log, and "developer" otherwise. The nested factory is
 * a Log4j plugin in the JsonTemplateResolverFactory category. Log4j obtains it through
 * getInstance, and a template selects it by the name "audience". Each create call returns a new
 * resolver that holds no state.
 */
package com.valnorex.maght.logger.resolver;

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

public class AudienceResolver implements EventResolver {
  private static final String DEVELOPER = "developer";
  private static final String SERVICE = "service";

  @Override
  public void resolve(final LogEvent event, final JsonWriter jsonWriter) {
    // The value is always wrapped in an array, so an error event gives ["service"] and any other
    // event gives ["developer"].
    jsonWriter.writeArrayStart();
    jsonWriter.writeString(LogUtils.isErrorLog(event) ? SERVICE : DEVELOPER);
    jsonWriter.writeArrayEnd();
  }

  @Plugin(name = "AudienceResolverFactory", category = "JsonTemplateResolverFactory")
  @NoArgsConstructor(access = AccessLevel.PRIVATE)
  public static class AudienceResolverFactory implements EventResolverFactory {
    /**
     * getInstance always hands out this one shared factory, and the private constructor blocks any
     * other instances.
     */
    private static final AudienceResolverFactory INSTANCE = new AudienceResolverFactory();
    private static final String KEY = "audience";

    @PluginFactory
    public static AudienceResolverFactory getInstance() {
      return INSTANCE;
    }

    @Override
    public String getName() {
      // A template refers to this resolver by this key, for example {"$resolver": "audience"}.
      return KEY;
    }

    @Override
    public TemplateResolver<LogEvent> create(
        final EventResolverContext context, final TemplateResolverConfig config) {
      // The context and config are ignored because the resolver has no settings.
      return new AudienceResolver();
    }
  }
}
