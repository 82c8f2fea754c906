/*
 * Text keys for shared application messages that report whether a screenshot was saved.
 */
package com.valnorex.maght.uicomponents;

import com.valnorex.maght.coreui.texts.StringId;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Set of StringId instances for shared application texts.
 */
@RequiredArgsConstructor
@Getter
public enum SharedAppStringId implements StringId {
    
    SCREENSHOT_SAVED("shared_screenshot_saved"),
    SCREENSHOT_NOT_SAVED("shared_screenshot_not_saved"),
   ;
    
    
    /**
     * Key used for the text lookup; Lombok generates its getter and the constructor each constant
     * calls.
     */
    private final String id;
}
