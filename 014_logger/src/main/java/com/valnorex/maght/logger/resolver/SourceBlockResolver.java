/*
 * Fills the "sourceBlock" field of a JSON template log line with an object that names the device
 * the entry comes from. The object has three fields: id, devicetype and serial. The device type is
 * always "qiasprint". The serial number is read from LoggerConfiguration on every event, so a
 * number set later shows up from the next entry on. The id joins the device type and the serial
 * number. The nested factory registers the resolver with Log4j under the name "sourceBlock".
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

public class SourceBlockResolver implements EventResolver {
  private static final String ID_KEY = "id";
  private static final String DEVICE_TYPE_KEY = "devicetype";
  private static final String SERIAL_NUMBER_KEY = "serial";

  /**
   * Used both as the devicetype value and as the prefix of the id.
   */
  private static final String DEVICE_TYPE_VALUE = "qiasprint";

  @Override
  public void resolve(final LogEvent event, final JsonWriter jsonWriter) {
    // A missing serial number becomes "", so the three fields are still written and the id becomes
    // "qiasprint:".
    final String serialNumber = LoggerConfiguration.get(LogDataType.SERIAL_NUMBER).orElse("");

    jsonWriter.writeObjectStart();
    // For a serial number of "123", id is "qiasprint:123", devicetype is "qiasprint" and serial is
    // "123".
    JsonWriterUtils.writeObjectField(jsonWriter, ID_KEY, String.format("%s:%s", DEVICE_TYPE_VALUE, serialNumber), true);
    JsonWriterUtils.writeObjectField(jsonWriter, DEVICE_TYPE_KEY, DEVICE_TYPE_VALUE, true);
    JsonWriterUtils.writeObjectField(jsonWriter, SERIAL_NUMBER_KEY, serialNumber);
    jsonWriter.writeObjectEnd();
  }

  @Plugin(name = "SourceBlockResolverFactory", category = "JsonTemplateResolverFactory")
  @NoArgsConstructor(access = AccessLevel.PRIVATE)
  public static class SourceBlockResolverFactory implements EventResolverFactory {
    private static final SourceBlockResolverFactory INSTANCE = new SourceBlockResolverFactory();
    /**
     * The key a template uses to select this resolver.
     */
    private static final String KEY = "sourceBlock";

    @PluginFactory
    public static SourceBlockResolverFactory getInstance() {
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
      return new SourceBlockResolver();
    }
  }
}
