/*
 * Converts Protocol configuration objects to and from XML text through the injected Jackson
 * XmlMapper, a single Spring-supplied instance shared by all calls. Both directions log the
 * Jackson failure and rethrow it wrapped in ProtocolDeserializationException.
 */
package com.valnorex.maght.repository.protocol.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.valnorex.maght.configuration.protocol.Protocol;
import com.valnorex.maght.repository.protocol.exception.ProtocolDeserializationException;

import java.io.IOException;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@Component
@RequiredArgsConstructor
public class ProtocolConverter {

    private final XmlMapper xmlMapper;

    public Protocol toProtocol(final byte[] protocolContent) {
        try {
            return xmlMapper.readValue(protocolContent, Protocol.class);
        } catch (IOException exception) {
            log.error("Cannot read Protocol XML content", exception);
            throw new ProtocolDeserializationException(exception);
        }
    }

    public String toContent(final Protocol protocol) {
        try {
            // stripTrailing removes any trailing whitespace, such as a final newline, from the
            // serialized XML, so the returned content ends at the closing tag.
            return xmlMapper.writeValueAsString(protocol).stripTrailing();
        } catch (JsonProcessingException exception) {
            log.error("Cannot read Protocol XML content: {}", protocol.getName(), exception);
            throw new ProtocolDeserializationException(exception);
        }
    }

}
