package com.valnorex.maght.protocolnamegeneration;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolNameData;

import lombok.Builder;

/**
 * Protocol name generation view state
 */
@Builder(toBuilder = true)
public record ProtocolNameGenerationViewState(ProtocolNameData protocolNameData, boolean shouldSetNameFromItems) {}
