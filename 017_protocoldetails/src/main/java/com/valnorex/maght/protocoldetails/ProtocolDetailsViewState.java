/*
 * Immutable screen state that holds the name data and description; toBuilder copies it, changing
 * only the fields that are set.
 */
package com.valnorex.maght.protocoldetails;

import com.valnorex.maght.configuration.protocol.config.context.ProtocolNameData;

import lombok.Builder;

@Builder(toBuilder = true)
public record ProtocolDetailsViewState(ProtocolNameData protocolNameData, String description) {
}
