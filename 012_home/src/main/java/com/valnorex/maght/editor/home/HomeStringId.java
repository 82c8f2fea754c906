/*
 * Lookup keys for home-screen texts; each constant carries its resource key, exposed through a
 * Lombok-generated getId().
 */
package com.valnorex.maght.editor.home;

import com.valnorex.maght.coreui.texts.StringId;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum HomeStringId implements StringId {
    OPEN_PROTOCOL("editor_home_open_protocol"),
    QIASPRINT_CONNECT_MANAGER_SOFTWARE("editor_home_qiasprint_connect_manager_software");

    private final String id;
}
