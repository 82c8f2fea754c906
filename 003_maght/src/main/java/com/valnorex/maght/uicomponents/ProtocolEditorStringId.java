/*
 * Maps the protocol editor's text keys to the ids that the string provider resolves. Lombok
 * generates the getId getter that StringId needs and the constructor taking each id.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.coreui.texts.StringId;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ProtocolEditorStringId implements StringId {

    CLOSE_EDITOR("protocol_editor_close"),
    EDITOR_ALREADY_OPEN("protocol_editor_already_open"),
    EDITOR_ALREADY_OPEN_QUESTION("protocol_editor_already_open_question"),
    CLOSE_EDITOR_CONFIRMATION("protocol_editor_close_confirmation"),
    CLOSE_EDITOR_QUESTION("protocol_editor_close_question");

    private final String id;

}
