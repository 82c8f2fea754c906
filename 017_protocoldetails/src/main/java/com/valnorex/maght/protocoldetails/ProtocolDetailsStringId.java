/*
 * Lists the text keys this screen resolves through getString; its only key is the description
 * label.
 */
package com.valnorex.maght.protocoldetails;

import com.valnorex.maght.coreui.texts.StringId;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
enum ProtocolDetailsStringId implements StringId {

	DESCRIPTION("protocol_details_description");

	private final String id;

}
