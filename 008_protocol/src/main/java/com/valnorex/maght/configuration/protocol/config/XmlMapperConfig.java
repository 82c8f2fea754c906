/*
 * Defines two XmlMapper beans. The base mapper writes an XML declaration and indented output,
 * ignores unknown properties when reading, omits nulls, and supports java.time types. The second
 * bean receives the base mapper as its parameter, copies it and adds SkipUuidModule, so it keeps
 * all base settings.
 */
package com.valnorex.maght.configuration.protocol.config;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.fasterxml.jackson.dataformat.xml.ser.ToXmlGenerator;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.util.TimeZone;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class XmlMapperConfig {

  /**
   * Custom configuration of xml mapper {@code <bean id="defaultXmlMapper">}.
   * It has following properties:
   *  * Indented output.
   *  * Xml declaration written.
   *  * Unknown properties ignored, null values omitted.
   *
   * @return default custom `jackson` xml mapper configuration.
   */
  @Bean
  @Qualifier("defaultXmlMapper")
  public XmlMapper xmlMapper() {
    // TimeZone.getDefault() is read once, when the bean is created. Later changes to the JVM
    // default do not affect this mapper.
    return XmlMapper.xmlBuilder()
          .enable(ToXmlGenerator.Feature.WRITE_XML_DECLARATION)
          .enable(SerializationFeature.INDENT_OUTPUT)
          .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
          .serializationInclusion(JsonInclude.Include.NON_NULL)
          .defaultTimeZone(TimeZone.getDefault())
          .addModule(new JavaTimeModule())
          .build()
          .copy();
  }

  @Bean
  @Qualifier("withoutUUID")
  public XmlMapper xmlMapperWithoutUuid(final XmlMapper xmlMapper) {
    // Copying first keeps the module off the shared default mapper. Registering it directly would
    // drop UUID properties for every user of that bean.
    var newXmlMapper = xmlMapper.copy();
    newXmlMapper.registerModule(new SkipUuidModule());

    return newXmlMapper;
  }
}
