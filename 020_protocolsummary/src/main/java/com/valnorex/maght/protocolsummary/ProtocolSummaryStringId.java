/*
 * Text keys for the protocol summary screen; CONTENT holds its one key.
 */
package com.valnorex.maght.protocolsummary;

import com.valnorex.maght.coreui.texts.StringId;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
enum ProtocolSummaryStringId implements StringId {
    CONTENT("protocol_summary_content");

    @Getter
    private final String id;

}
