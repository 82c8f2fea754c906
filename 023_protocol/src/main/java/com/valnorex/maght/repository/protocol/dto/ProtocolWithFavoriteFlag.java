/*
 * Pairs a protocol entity with a flag that is true when a favorite row references it.
 */
package com.valnorex.maght.repository.protocol.dto;

import com.valnorex.maght.repository.protocol.entity.ProtocolEntity;

import lombok.Builder;

@Builder
public record ProtocolWithFavoriteFlag(ProtocolEntity protocolEntity, boolean isFavorite) {
}
