package com.valnorex.maght.config;

import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

/**
 * Editor-specific configuration that promotes the defaultXmlMapper to primary.
 */
@Configuration
public class ProtocolEditorXmlMapperConfig {

    /**
     * Registers the same defaultXmlMapper instance as primary, so XmlMapper injection points
     * without a qualifier receive that instance.
     */
    @Bean
    @Primary
    public XmlMapper primaryXmlMapper(@Qualifier("defaultXmlMapper") XmlMapper defaultXmlMapper) {
        // Just return the default mapper as primary
        return defaultXmlMapper;
    }
}
