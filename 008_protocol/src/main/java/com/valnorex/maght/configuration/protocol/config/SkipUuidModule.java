/*
 * Registers a serializer modifier with Jackson so that bean properties named exactly "UUID" with
 * raw type java.util.UUID are left out of serialized output. All other properties are kept in
 * their original order. Only serialization is affected.
 */
package com.valnorex.maght.configuration.protocol.config;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.ser.BeanSerializerModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Custom module for XmlMapper. Excludes UUIDs from mapping.
 */
public class SkipUuidModule extends SimpleModule {

  /**
   * Constructor.
   */
  public SkipUuidModule() {
    super();

    // The modifier only takes effect once the module is registered on a mapper.
    setSerializerModifier(new SkipUuidSerializerModifier());
  }

  /**
   * Class modifies bean serializers in order to omit UUIDs during serialization.
   */
  private static class SkipUuidSerializerModifier extends BeanSerializerModifier {

    @Override
    public List<BeanPropertyWriter> changeProperties(
        final SerializationConfig config,
        final BeanDescription beanDesc,
        final List<BeanPropertyWriter> beanProperties
    ) {
      // The list returned here replaces the bean's writers, so any writer not copied in is never
      // written.
      List<BeanPropertyWriter> mutableList = new ArrayList<>();

      for (BeanPropertyWriter writer : beanProperties) {
        if (!isUUIDAttribute(writer)) {
          mutableList.add(writer);
        }
      }

      return mutableList;
    }

    private boolean isUUIDAttribute(final BeanPropertyWriter writer) {
      // Both checks must hold. A UUID-typed property with another name, or a "UUID" property of
      // another type, is still serialized.
      return "UUID".equals(writer.getName())
          && UUID.class.equals(writer.getType().getRawClass());
    }
  }
}
